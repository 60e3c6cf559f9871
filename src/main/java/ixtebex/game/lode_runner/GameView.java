/*
 * Drives the game on the UI thread: a Handler chain keeps calling update and invalidate, and
 * status picks which screen updates, draws and takes touches (0 play, 1 winScreen, -1 loseScreen,
 * 99 readyScreen, 100 topScreen, 101 levelScreen). Drawing is scaled from a fixed 768 by 448
 * logical area, and touches are divided by the same RATE, so both use logical units. Win and lose
 * change status and save progress through GameApp, and play reloads the map for the current level.
 */
package ixtebex.game.lode_runner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvavik.Joytic;

import screens.LevelScreen;
import screens.LoseScreen;
import screens.ReadyScreen;
import screens.TopScreen;
import screens.WinScreen;

import sounds.Sound;

import sprites.GameInformation;
import sprites.Player;
import sprites.Sprite;

import tiles.MapGame;

public class GameView extends View {
    public static int width=0;
    public static int height;
    /**
     * Pixels per logical unit, set by setFullScreen.
     */
    public static float RATE = 1;

    public Handler handler = new Handler();
    private boolean running=true;
    private GameThread mThread;

    public static final boolean TEST=false;
    /**
     * Starts at 100, so the first frame shows the top screen.
     */
    public byte status = 100;
    public GameApp app;
    public Player player;
    public float w;
    public float h;
    public List<Sprite> spriteseffect;
    public List<Sprite> lsspr;
    /**
     * Must be non-null before status 0 or play, since update, gameDraw and play read its length;
     * null slots are skipped.
     */
    public Sprite[] sprites;
    public GameInformation gInf;
    public Joytic joytic;
    public MapGame map;
    public TopScreen topScreen;
    public WinScreen winScreen;
    public LoseScreen loseScreen;
    public ReadyScreen readyScreen;
    public LevelScreen levelScreen;

    Paint paint=new Paint();
    GameActivity ga;
    /**
     * setFullScreen fills width, height, RATE, w and h before any game object is built, app.load
     * runs before anything reads the level, and loop starts last once everything it updates
     * exists.
     */
    public GameView(GameActivity context) {
        super(context);
        mThread = new GameThread(this);
        paint.setStyle(Paint.Style.STROKE);
        spriteseffect= new ArrayList<Sprite>();
        lsspr= new ArrayList<Sprite>();

        ga= context;
        setFullScreen();
        setKeepScreenOn(true);
        width= context.getWindowManager().getDefaultDisplay().getWidth();
        Orien=context.getWindowManager().getDefaultDisplay().getOrientation();
        app= ((GameApp)context.getApplicationContext());
        app.load();
       
        player =new Player(this);
        map=new MapGame(this);
        gInf=new GameInformation(this);
        joytic =new Joytic(this);
        topScreen=new TopScreen(this);
        winScreen=new WinScreen(this);
        loseScreen=new LoseScreen(this);
        readyScreen=new ReadyScreen(this);
        levelScreen= new LevelScreen(this);
        loop();
    }
    public static int Orien;
    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource is absent.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private void setFullScreen() {
        width = ga.getWindowManager().getDefaultDisplay().getWidth();
        height = ga.getWindowManager().getDefaultDisplay().getHeight();

        // The smaller scale keeps the whole 768 by 448 area on screen and gives the other axis
        // extra logical room; on 1920 by 1080, rateW is 2.5 and rateH about 2.41, so h is 448 and
        // w about 796.
        float rateW = width / 768f;
        float rateH = height / 448f;
        RATE = (rateW < rateH) ? rateW : rateH;
        w = width / RATE;
        h = height / RATE;
    }
    /**
     * Each pass updates, asks for a redraw and posts itself back to the main queue; clearing
     * running ends the chain at the next pass.
     */
    private void loop(){
        if (running){
            update();
            invalidate();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loop();
                }
            });
        }
    }

    public void update(){
        // Status 101 has no update case, so the level screen only draws and takes touches.
        switch (status){
            case 0:
                map.update();
                gInf.update();
                player.update();
                for (int i=0;i<sprites.length;i++) if (sprites[i]!=null) sprites[i].update();
                for (int i=0;i<spriteseffect.size();i++) spriteseffect.get(i).update();
                break;
            case 1:
                winScreen.update();
                break;
            case 99:
                readyScreen.update();
                break;
            case 100:
                topScreen.update();
                break;
            case -1:
                loseScreen.update();
                break;
        }
    }

    @Override
    public void draw(Canvas c){
        super.draw(c);
        c.drawColor(Color.BLACK);
        // All drawing after this is in logical units.
        c.scale(RATE,RATE);
        // Win and lose overlays draw over the game world, which is drawn but not updated in those
        // states.
        switch (status){
            case 0:
                gameDraw(c);
                gInf.draw(c);
                joytic.draw(c);
                break;
            case 1:
                gameDraw(c);
                gInf.draw(c);
                winScreen.draw(c);
                break;
            case 99:
                readyScreen.draw(c);
                break;
            case 100:
             topScreen.draw(c);
                break;
            case 101:
             levelScreen.draw(c);
                break;
            case -1:
                gameDraw(c);
                gInf.draw(c);
                loseScreen.draw(c);
                break;
        }
    }
    private void gameDraw(Canvas c){
        c.save();
        // Shifts the world so the player sits at the centre of the logical view; with w 768 and
        // player.x 1000, x is offset by -616.
        c.translate(w/2-player.x,h/2-player.y);
        map.draw(c);
        player.draw(c);
        for (int i=0;i<sprites.length;i++) if (sprites[i]!=null) sprites[i].draw(c);
        for (int i=0;i<spriteseffect.size();i++) spriteseffect.get(i).draw(c);
        if(TEST)test(c);
        c.restore();
    }

    /**
     * Outlines each non-zero map cell within 80 columns and 40 rows of the player's cell as a 2 by
     * 2 square at twice the cell index; called only when TEST is set.
     */
    private void test(Canvas c){
        for (int i=player.xT-80;i<player.xT+80;i++)
            for (int j=player.yT-40;j<player.yT+40;j++)
                if (map.get(i,j)!=0)
                    c.drawRect(i*2,j*2,(i+1)*2,(j+1)*2,paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (status) {
            case 0:
                int pointer_count= event.getPointerCount();
                float Xtemp = event.getX() / RATE;
                float Ytemp = event.getY() / RATE;
                float X2temp = 0f;
                float Y2temp = 0f;

                if (pointer_count > 1) {
                    X2temp = event.getX(1) / RATE ;
                    Y2temp = event.getY(1) / RATE ;
                }
                // getAction is not masked, so only a lift of pointer index 0 matches
                // ACTION_POINTER_UP and index 1 ACTION_POINTER_2_UP; downs and moves of either
                // pointer reach the default branch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        joytic.notouch(Xtemp, Ytemp);
                        break;
                    case MotionEvent.ACTION_POINTER_UP: // first pointer lifted
                        joytic.notouch(Xtemp, Ytemp);
                        break;
                    case MotionEvent.ACTION_POINTER_2_UP: // second pointer lifted
                        joytic.notouch(X2temp, Y2temp);
                        break;
                    default:
                        joytic.touch(event,Xtemp, Ytemp);
                        if (pointer_count > 1) joytic.touch(event,X2temp, Y2temp);
                        break;
                }
                break;
            case 1:
                winScreen.onTouch(event);
                break;
            case 99:
                readyScreen.onTouch(event);
                break;
            case 100:
                topScreen.onTouch(event);
                break;
            case 101:
                levelScreen.onTouch(event);
                break;
            case -1:
                loseScreen.onTouch(event);
                break;
        }
        return true;
    }
    /**
     * Raises unlock_level only when the cleared level is the furthest reached: clearing level 3
     * with unlock_level 3 unlocks 4, while replaying level 1 leaves it at 3.
     */
    public void win(){
        Sound.PLAY(R.raw.win);
        status=1;
        if(app.unlock_level<=app.level)
            app.unlock_level=app.level+1;
        app.save();
    }
    public void lose(){
        Sound.PLAY(R.raw.fail);
        status=-1;
        app.save();
    }
    public void showLevelScreen(){
        status=99;
    }
    public void play(){
        // Old sprites are destroyed before the new map loads; the map name is the level number as
        // text, so level 2 loads "2".
        for (int i=0;i<sprites.length;i++) if (sprites[i]!=null) sprites[i].destroy(null);
        map.load(""+app.level);
        status=0;
    }
    public void showTopScreen(){
        status=100;
    }



    public int getStatus() {
        return status;
    }
    /**
     * Each asset line is a key character then space-separated integers, so "a 1 2 3" maps 'a' to
     * [1, 2, 3]; a repeated key keeps its last line, and a read failure returns null rather than a
     * partial map.
     */
    public Map<Character,Integer []> loadSetting(String path){
        Map<Character, Integer[]> setting= new HashMap<Character, Integer[]>();

        try (DataInputStream in = new DataInputStream(getContext().getAssets().open(path))) {
            String line = in.readLine();
            while (line != null) {
                String[] cols= line.split(" ");
                Integer values[]=new Integer[cols.length-1];
                for(int i=1;i<cols.length;i++){
                    values[i-1]=Integer.parseInt(cols[i]);
                }
                setting.put(cols[0].toCharArray()[0],values);
                line = in.readLine();
            }
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return setting;
    }
    /**
     * Same line format, but the integers are read in pairs as points, so "b 1 2 3 4" maps 'b' to
     * (1,2) and (3,4).
     */
    public Map<Character,Point []> loadCrashPoint(String path){
        Map<Character, Point []> crashP= new HashMap<Character, Point[]>();
        try (DataInputStream in = new DataInputStream(getContext().getAssets().open(path))) {
            String line = in.readLine();
            while (line != null) {
                String[] cols = line.split(" ");
                Point points[] = new Point[(cols.length - 1) / 2];
                for (int i = 1, j = 0; i < cols.length; i += 2, j++) {
                    points[j] = new Point(Integer.parseInt(cols[i]), Integer.parseInt(cols[i + 1]));
                }
                crashP.put(cols[0].toCharArray()[0],points);
                line = in.readLine();
            }
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return crashP;
    }

    public void ready() {
        status=99;
    }
    public void level(){
        levelScreen.setLevel(app.level);
        status=101;
    }

    /**
     * Only a change from stopped to running calls loop, so resuming while the chain is live does
     * not start a second chain that would double the update rate.
     */
    public void running(boolean isRun) {
        if (running) {
            running = isRun;
        } else {//Có thời gian dừng
            if (isRun) {
                running = isRun;
                loop();
            }
        }
    }
}
