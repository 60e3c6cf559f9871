package ixtebex.game.lode_runner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import sprites.Sprite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts GameActivity from the manifest and drives its GameView frame by frame and
 * touch by touch, as a player would on the 768x448 frame.
 */
public class GameDriver {
    // Points on the pad (centred at 96, 352 by joytic.txt) that steer each way.
    public static final float[] RIGHT = {150, 352}, LEFT = {40, 352}, UP = {96, 300}, DOWN = {96, 400};

    public final ActivityController<GameActivity> controller;
    public final GameView gv;

    /** Stores the progress that GameApp.load reads when the game starts. */
    public static void saveUnlocked(int level) {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes before it returns, so a GameDriver built right after reads this value.
        ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putInt("unlock_level", level).commit();
    }

    public GameDriver() {
        controller = Robolectric.buildActivity(GameActivity.class).create().start().resume();
        // Expects the GameView to be the first child of the content frame; the cast throws if
        // another view is there.
        gv = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs GameView.loop() once, that is one update. The sleep lets the enemies' millisecond
     * timer step once per frame, as on a device.
     */
    public void frame() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // runOneTask stops after one queued task, unlike idle(), so a loop that posts itself again
        // advances exactly one update.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Runs frames until the condition holds, at most max of them; returns the condition. */
    public boolean until(BooleanSupplier condition, int max) {
        // The condition is checked before each frame, so a condition that already holds, or max 0,
        // runs no frame.
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) frame();
        return condition.getAsBoolean();
    }

    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        gv.dispatchTouchEvent(e);
        e.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Holds the pad at one of the points above until release(). */
    public void hold(float[] pad) {
        touch(MotionEvent.ACTION_DOWN, pad[0], pad[1]);
    }

    public void release() {
        // Whatever pad point was held, the up is sent at LEFT.
        touch(MotionEvent.ACTION_UP, LEFT[0], LEFT[1]);
    }

    /** Presses a button for one frame: column 0 from the right edge digs right, column 1 left. */
    public void dig(boolean right) {
        // 720 is 48 in from the right edge of the 768 frame and 624 is 144 in, one point in each
        // of the first two columns.
        float x = right ? 720 : 624;
        touch(MotionEvent.ACTION_DOWN, x, 384);
        // The update runs while the button is down, so the press is seen by exactly one frame.
        frame();
        touch(MotionEvent.ACTION_UP, x, 384);
    }

    /** The first sprite of that class on the current map. */
    public <T extends Sprite> T find(Class<T> type) {
        for (Sprite s : gv.sprites) if (type.isInstance(s)) return type.cast(s);
        // Null when the map has no sprite of that class.
        return null;
    }

    /** Holds the pad one way until the condition holds, at most max frames; returns it. */
    public boolean walk(float[] pad, BooleanSupplier condition, int max) {
        hold(pad);
        boolean done = until(condition, max);
        release();
        return done;
    }

    /** From the title: opens the level picker, picks the shown level and starts it. */
    public void startLevel() {
        // Three taps at the centre: title to picker (status 101), picker to ready (99), ready to
        // play (0).
        tap(384, 224);
        tap(384, 224);
        tap(384, 224);
    }
}
