/*
 * Level picker shown between the title screen and the ready screen. It draws the current level
 * number with back and next arrows, and adds a lock when the level is above gv.app.unlock_level. A
 * tap in the left or right quarter steps the level; a tap in the middle starts an unlocked level
 * through gv.ready().
 */
package screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import res.ResHandler;

public class LevelScreen extends Screen {

    private int level;
    /**
     * A private Paint for the level text; it hides the pa inherited from Screen.
     */
    private Paint pa = new Paint();
    private Paint paLen = new Paint();
    private Bitmap bmLock;
    private Bitmap bmNext;
    private Bitmap bmBack;

    public LevelScreen(GameView gv) {
        super(gv);
        paLen.setTextSize(32);
        paLen.setTextAlign(Paint.Align.CENTER);
        bmLock = ResHandler.GetBitmap("lock.png");
        bmNext = ResHandler.GetBitmap("right.png");
        bmBack = ResHandler.GetBitmap("left.png");
        src = new Rect(0, 0, w, h);
        // Starts from the level last chosen or played.
        level = gv.app.level;
        load();
        pa.setColor(Color.GREEN);
        pa.setTypeface(Typeface.createFromAsset(gv.getContext().getAssets(), "fonts/LodeRunnerC64.ttf"));
        pa.setTextAlign(Paint.Align.CENTER);
        pa.setTextSize(32);
        dst = new Rect();

    }

    public void load() {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        canvas.drawText("level " + level, gv.w / 2.0f, gv.h / 2.0f + 16, pa);
        canvas.drawBitmap(bmNext, gv.w - 128 - 8, gv.h / 2.0f - 8, null);
        canvas.drawBitmap(bmBack, 120, gv.h / 2.0f - 8, null);
        if (level > gv.app.unlock_level) {
            pa.setColor(Color.GRAY);
            canvas.drawBitmap(bmLock, gv.w / 2.0f + 164, gv.h / 2.0f - 32, null);
        }
        else
            pa.setColor(Color.GREEN);
    }

    public void setLevel(int level) {
        // Negative levels are raised to 0. There is no upper bound here, so the picker can step
        // past unlock_level, and those levels are drawn with the lock.
        this.level = level < 0 ? 0 : level;
        load();
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // The screen is split into quarters. With a width of 800 each quarter is 200, so x=650
            // gives 3 and moves to the next level, while x from 200 to 599 gives 1 or 2 and tries
            // to start the level.
            switch ((int) (x / (GameView.width / 4))) {
                case 0:
                    setLevel(level - 1);
                    break;
                case 3:
                    setLevel(level + 1);
                    break;
                default:
                    // A tap on a locked level does nothing.
                    if (level <= gv.app.unlock_level) {
                        gv.app.level = level;
                        gv.ready();
                    }
                    break;
            }
        }
    }
}
