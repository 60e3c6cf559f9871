/*
 * Turns touches into a movement direction and two dig flags, and draws an on-screen pad with two
 * buttons. The constructor reads joytic.txt from the assets and places the pad and buttons
 * relative to the screen edges through getValue. After that, touch and notouch update direction,
 * digLeft and digRight, which are public fields for other code to read. draw shows the pad image
 * that matches the current direction and dims each button unless it is held. The left half of the
 * screen steers and the right half holds the buttons.
 */
package alvavik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import res.ResHandler;

import sprites.Sprite;

public class Joytic extends Sprite {

    public static final byte NOMOVE = -1;
    public static final byte UP = 0;
    public static final byte RIGHT = 1;
    public static final byte DOWN = 2;
    public static final byte LEFT = 3;

    /**
     * Stays NOMOVE until a touch on the left half sets a direction; a release on the left half in
     * notouch resets it.
     */
    public byte direction = NOMOVE;

    /**
     * Center of the pad in screen pixels, taken from the 'm' line; touches are compared against it
     * to pick a direction.
     */
    private float xm, ym;
    private Bitmap bmove, bmovelef, bmoverig, bmoveup, bmovedown;
    /**
     * Half of the base pad bitmap's width and height, used as the offset that centers every pad
     * image on xm, ym.
     */
    private int bmovewidth2, bmoveheight2;

    /**
     * Pressed states that only change the alpha of the two button images in draw.
     */
    private boolean buttonA, buttonB;
    public boolean digRight;
    public boolean digLeft;
    /**
     * Centers of buttons B and A; both buttons are drawn with the bshot bitmap loaded from the 'a'
     * line.
     */
    private float xb, yb;
    private float xa, ya;
    private Bitmap bshot;


    public Joytic(GameView gv) {
        super(gv);
        // The first letter of each line's first token picks m, a or b. Tokens 1 to 4 give an edge
        // letter and an offset for x, then for y, and token 5 names the bitmap. For example, "m l
        // 150 b 150 pad.png" puts the pad center 150 px from the left and 150 px above the bottom.
        // Lines starting with any other letter are skipped.
        List<String[]> list = loadSetting(gv.getContext(), "joytic.txt");
        for (int i = 0; i < list.size(); i++) {
            String[] p = list.get(i);
            switch (p[0].charAt(0)) {
                case 'm':
                    xm = getValue(p[1].charAt(0), Integer.valueOf(p[2]));
                    ym = getValue(p[3].charAt(0), Integer.valueOf(p[4]));
                    bmove = ResHandler.GetBitmap(p[5]);
                    // The direction images are named after the base file, so pad.png gives
                    // padlef.png, padrig.png, padup.png and paddown.png.
                    bmovelef = ResHandler.GetBitmap(p[5].replace(".png", "lef.png"));
                    bmoverig = ResHandler.GetBitmap(p[5].replace(".png", "rig.png"));
                    bmoveup = ResHandler.GetBitmap(p[5].replace(".png", "up.png"));
                    bmovedown = ResHandler.GetBitmap(p[5].replace(".png", "down.png"));
                    bmovewidth2 = bmove.getWidth() / 2;
                    bmoveheight2 = bmove.getHeight() / 2;
                    break;
                case 'a':
                    xa = getValue(p[1].charAt(0), Integer.valueOf(p[2]));
                    ya = getValue(p[3].charAt(0), Integer.valueOf(p[4]));
                    bshot = ResHandler.GetBitmap(p[5]);
                    break;
                // A 'b' line only sets a position; any file name in it is not read.
                case 'b':
                    xb = getValue(p[1].charAt(0), Integer.valueOf(p[2]));
                    yb = getValue(p[3].charAt(0), Integer.valueOf(p[4]));
                    break;
            }
        }
    }

    // Position relative to an edge: l/t from the left/top, r/b from the right/bottom.
    private float getValue(char t, Integer value) {
        // For example, with gv.w of 1280, 'r' and 200 give 1080. Any letter other than l, r, t or
        // b gives 0.
        switch (t) {
            case 'l': return value;
            case 'r': return gv.w - value;
            case 't': return value;
            case 'b': return gv.h - value;
        }
        return 0;
    }

    /**
     * Returns one token array per line of the asset, or null if the asset can't be opened or read.
     * Lines are split on a single space, so repeated spaces produce empty tokens.
     */
    private List<String[]> loadSetting(Context context, String fname) {
        try (DataInputStream br = new DataInputStream(context.getAssets().open(fname))) {
            List<String[]> list = new ArrayList<String[]>();
            String line = br.readLine();
            while (line != null) {
                String[] cols = line.split(" ");
                list.add(cols);
                line = br.readLine();
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Every pad image is drawn at the same top-left offset, so all five are centered on xm, ym
        // only when they share the base image's size.
        switch (direction) {
            case UP:
                canvas.drawBitmap(bmoveup, xm - bmovewidth2, ym - bmoveheight2, pa);
                break;
            case RIGHT:
                canvas.drawBitmap(bmoverig, xm - bmovewidth2, ym - bmoveheight2, pa);
                break;
            case DOWN:
                canvas.drawBitmap(bmovedown, xm - bmovewidth2, ym - bmoveheight2, pa);
                break;
            case LEFT:
                canvas.drawBitmap(bmovelef, xm - bmovewidth2, ym - bmoveheight2, pa);
                break;
            default:
                canvas.drawBitmap(bmove, xm - bmovewidth2, ym - bmoveheight2, pa);
        }

        // A held button is drawn almost opaque (250) and an idle one half transparent (128).
        if (buttonA)
            pa.setAlpha(250);
        else
            pa.setAlpha(128);
        canvas.drawBitmap(bshot, xa - bshot.getWidth() / 2, ya - bshot.getHeight() / 2, pa);

        if (buttonB)
            pa.setAlpha(250);
        else
            pa.setAlpha(128);
        canvas.drawBitmap(bshot, xb - bshot.getWidth() / 2, yb - bshot.getHeight() / 2, pa);
    }

    public void touch(MotionEvent e, float x, float y) {
        // The left half handles every event type, so a finger sliding across it keeps updating
        // direction. The right half reacts only to a press, including a press by a second finger.
        if (x < gv.w / 2.0f) {
            setDirectionUpDownLeftRightBy(x, y);
        }
        else {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_POINTER_DOWN
                    || action == MotionEvent.ACTION_POINTER_2_DOWN) {
                // Buttons sit in 96px columns counted from the right edge.
                int v = (int) ((gv.w - x) / (128 * .75f));
                switch (v) {
                    case 0:
                        digRight = true;
                        buttonA = true;
                        break;
                    case 1:
                        digLeft = true;
                        buttonB = true;
                        break;
                }
            }
        }
    }

    private void setDirectionUpDownLeftRightBy(float x, float y) {
        // The larger offset from the pad center picks the axis: a touch 30 px right of center and
        // 10 px above it gives RIGHT. On a tie the vertical axis wins, and a touch exactly at the
        // center gives UP.
        float dleftRight = x - xm;
        float dupDown = y - ym;
        if (Math.abs(dleftRight) > Math.abs(dupDown)) {
            if (dleftRight > 0) {
                direction = RIGHT;
            } else {
                direction = LEFT;
            }
        } else {
            if (dupDown > 0) {
                direction = DOWN;
            } else {
                direction = UP;
            }
        }
    }

    public void notouch(float x, float y) {
        // A release on the left half stops movement. A release on the right half clears the dig
        // flag and pressed state of whichever column it lands in.
        if (x < gv.w / 2.0f) {
            direction = NOMOVE;
        }
        else {
            int v = (int) ((gv.w - x) / (128 * .75f));
            switch (v) {
                case 0:
                    digRight = false;
                    buttonA = false;
                    break;
                case 1:
                    digLeft = false;
                    buttonB = false;
                    break;
            }
        }
    }
}
