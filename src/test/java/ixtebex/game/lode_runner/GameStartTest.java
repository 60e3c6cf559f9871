/*
 * Drives the whole activity through GameDriver to check the screens around play: the title on
 * launch, the level picker and its locked levels, the ready screen, the Back key, and pausing and
 * resuming the frame loop. The status values read from GameView are 100 on the title, 101 in the
 * picker, 99 on the ready screen and 0 while a level runs, as the test names bear out. Each test
 * builds its own driver, and the qualifiers give a 768x448 landscape screen at mdpi, where one dp
 * is one pixel, so the tap points line up with GameDriver's.
 */
package ixtebex.game.lode_runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tiles.MapGame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h448dp-land-mdpi")
public class GameStartTest {

    @Test
    public void launchShowsTitleWithPlayerOnTitleMap() {
        GameDriver d = new GameDriver();
        // Identity check: the view's app must be the very object held in GameApp.CTX.
        assertTrue(d.gv.app == GameApp.CTX);
        assertEquals(100, d.gv.status);
        assertEquals(24, MapGame.W);
        assertEquals(14, MapGame.H);
        // The title map puts the player at cell (3,12); positions are in pixels, 16 to a cell.
        assertEquals(3 * 16, d.gv.player.xT);
        assertEquals(12 * 16, d.gv.player.yT);
        d.frames(3);
        // Drawing the title after a few frames must not throw; no pixel is checked here.
        d.gv.draw(new Canvas(Bitmap.createBitmap(768, 448, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void releaseOnTitleOpensPickerOnSavedLevel() {
        // Saved before the driver is built, because the game reads its progress when it starts.
        GameDriver.saveUnlocked(2);
        GameDriver d = new GameDriver();
        // A tap away from the centre on the title also opens the picker, which starts on the saved
        // level 2.
        d.tap(700, 50);
        assertEquals(101, d.gv.status);
        d.tap(384, 224);
        assertEquals(99, d.gv.status);
        assertEquals(2, d.gv.app.level);
    }

    /**
     * Native graphics mode makes draw() write real pixels that getPixel can read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickerStepsLevelsAndOpensOnlyUnlockedOnes() {
        GameDriver d = new GameDriver();
        d.tap(384, 224);
        // With nothing saved, left then right leaves the picker one step past level 0, on a level
        // that is still locked.
        d.tap(100, 224);
        d.tap(700, 224);
        Bitmap screen = Bitmap.createBitmap(768, 448, Bitmap.Config.ARGB_8888);
        d.gv.draw(new Canvas(screen));
        assertEquals(0xFFFFB300, screen.getPixel(572, 216));
        // A centre tap on a locked level keeps the picker open.
        d.tap(384, 224);
        assertEquals(101, d.gv.status);
        d.tap(100, 224);
        d.gv.draw(new Canvas(screen));
        // Stepping back to level 0 turns the same pixel black, and now the centre tap opens the
        // ready screen.
        assertEquals(0xFF000000, screen.getPixel(572, 216));
        d.tap(384, 224);
        assertEquals(99, d.gv.status);
        assertEquals(0, d.gv.app.level);
    }

    /** The view is never attached here, so the up event carries the tracking that a window would add. */
    private static void key(GameDriver d, int action) {
        d.controller.get().dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
    }

    @Test
    public void keysReturnToTitleExceptDuringPlayAndBackOnTitleFinishes() {
        GameDriver d = new GameDriver();
        d.tap(384, 224);
        // Back in the picker returns to the title, and so does Back on the ready screen below.
        key(d, KeyEvent.ACTION_DOWN);
        assertEquals(100, d.gv.status);
        d.tap(384, 224);
        d.tap(384, 224);
        key(d, KeyEvent.ACTION_DOWN);
        assertEquals(100, d.gv.status);
        d.startLevel();
        assertEquals(0, d.gv.status);
        // During play Back is ignored; after win() or lose() it returns to the title.
        key(d, KeyEvent.ACTION_DOWN);
        assertEquals(0, d.gv.status);
        d.gv.win();
        key(d, KeyEvent.ACTION_DOWN);
        assertEquals(100, d.gv.status);
        d.gv.lose();
        key(d, KeyEvent.ACTION_DOWN);
        assertEquals(100, d.gv.status);
        assertFalse(d.controller.get().isFinishing());
        // On the title only a full down and up of Back finishes the activity; the down alone did
        // not.
        key(d, KeyEvent.ACTION_DOWN);
        key(d, KeyEvent.ACTION_UP);
        assertTrue(d.controller.get().isFinishing());
    }

    @Test
    public void pauseStopsTheLoopAndResumeRestartsIt() {
        GameDriver d = new GameDriver();
        d.startLevel();
        d.hold(GameDriver.RIGHT);
        // The pad is still held right, so any frame that ran after pause would move the player.
        d.controller.pause();
        int x = d.gv.player.xT;
        // Draining the main looper must leave the player in place with no frame task left queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x, d.gv.player.xT);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        d.controller.resume();
        // After resume the loop is scheduled again and five frames move the player right.
        d.frames(5);
        assertTrue(d.gv.player.xT > x);
    }
}
