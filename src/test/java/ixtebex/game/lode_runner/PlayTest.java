/*
 * Plays real levels through GameDriver's pad and buttons and checks walking, climbing, digging,
 * coins and the exit, enemies, the trap arm and saved progress against map cells and sprite
 * fields. Each test starts from the title with one level saved as unlocked, so the picker opens on
 * that level and startLevel plays it. Positions are pixels, 16 to a cell, and map cells are read
 * from maps indexed by pixel x, then pixel y. Long moves use walk or until with a frame limit, so
 * a move that never happens fails its assertion instead of hanging the test.
 */
package ixtebex.game.lode_runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ixtebex.game.lode_runner.GameDriver.DOWN;
import static ixtebex.game.lode_runner.GameDriver.LEFT;
import static ixtebex.game.lode_runner.GameDriver.RIGHT;
import static ixtebex.game.lode_runner.GameDriver.UP;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sprites.Enemy;
import sprites.Hole;
import sprites.Player;
import sprites.Sprite;
import sprites.Trap;
import sprites.Turtle;
import tiles.MapGame;

/**
 * Plays levels 0 and 1 through the pad and buttons. Level 0: player at cell (1,7), ladders in
 * columns 7 and 24, a rope along row 2, a trap at (3,3), a turtle penned at (29,7), four coins.
 * Level 1: player at (0,7), a ladder in column 5, an enemy at (20,7), two coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h448dp-land-mdpi")
public class PlayTest {
    /**
     * Set by launch(); p is gv.player as it was at launch.
     */
    private GameDriver d;
    private GameView gv;
    private Player p;

    /** Starts the game with that level saved as unlocked. */
    private void launch(int unlocked) {
        GameDriver.saveUnlocked(unlocked);
        d = new GameDriver();
        gv = d.gv;
        p = gv.player;
    }

    /** Starts the game and plays the level the picker shows. */
    private void start(int unlocked) {
        launch(unlocked);
        d.startLevel();
        // Status 0 means the level is running, and the level played is the one saved as unlocked.
        assertEquals(0, gv.status);
        assertEquals(unlocked, gv.app.level);
    }

    private boolean holeOpen() {
        // Holes are kept in the effect sprite list, so a dig that opened nothing leaves no Hole
        // there.
        for (Sprite s : gv.spriteseffect) if (s instanceof Hole) return true;
        return false;
    }

    @Test
    public void readyPressLoadsLevel() {
        launch(0);
        d.tap(384, 224);
        d.tap(384, 224);
        assertEquals(99, gv.status);
        // The ready screen loads the level on the press itself, without waiting for the release.
        d.touch(MotionEvent.ACTION_DOWN, 384, 224);
        assertEquals(0, gv.status);
        // Level 0 is 32 by 10 cells with four coins; the player at cell (1,7) is (16,112) in
        // pixels.
        assertEquals(32, MapGame.W);
        assertEquals(10, MapGame.H);
        assertEquals(4, gv.app.coin);
        assertEquals(0, gv.app.coinPlayer);
        assertEquals(16, p.xT);
        assertEquals(112, p.yT);
        Turtle turtle = d.find(Turtle.class);
        assertEquals(29 * 16, turtle.xT);
        assertEquals(7 * 16, turtle.yT);
        // The trap sprite sits half a cell right of its cell: 3*16+8 = 56.
        assertEquals(3 * 16 + 8, d.find(Trap.class).xT);
        // Cell values as loaded: the trap's cell (3,3), and the brick at (2,8) that the dig tests
        // open.
        assertEquals(4, gv.map.maps[3 * 16][3 * 16]);
        assertEquals(73, gv.map.maps[2 * 16][8 * 16]);
    }

    @Test
    public void padWalksClimbsHangsAndFalls() {
        start(0);
        // The ladder is column 7, 7*16 = 112, and climbing stops on the rope row, 2*16 = 32.
        assertTrue(d.walk(RIGHT, () -> p.xT == 112, 200));
        assertEquals(112, p.yT);
        assertTrue(d.walk(UP, () -> p.yT == 32, 100));
        // Up at the top does nothing for ten frames, while ten frames of down climb ten pixels,
        // one per frame.
        d.hold(UP);
        d.frames(10);
        assertEquals(32, p.yT);
        d.hold(DOWN);
        d.frames(10);
        assertEquals(42, p.yT);
        assertTrue(d.walk(UP, () -> p.yT == 32, 20));
        // Hanging on the rope he moves one pixel per frame: 40 frames take him from 112 to 152.
        d.hold(RIGHT);
        d.frames(40);
        assertEquals(152, p.xT);
        assertEquals(32, p.yT);
        // One frame of down drops him off the rope; he falls to the floor row and lands at x 160,
        // the nearest column to 152.
        d.hold(DOWN);
        d.frame();
        d.release();
        d.frames(100);
        assertEquals(112, p.yT);
        assertEquals(160, p.xT);
    }

    @Test
    public void digOpensBrickLocksPlayerAndRefillsOverHim() {
        start(0);
        // Digging right from cell (1,7) opens the brick below and to the right, (2,8), and locks
        // the player.
        d.dig(true);
        assertEquals(MapGame.HOLE, gv.map.maps[2 * 16][8 * 16]);
        assertTrue(p.lock);
        // While locked, the held pad does not move him; the lock clears within 15 frames and he
        // walks into the hole, dropping to y 128 at x 32.
        d.hold(RIGHT);
        d.frames(20);
        assertEquals(16, p.xT);
        assertTrue(d.until(() -> !p.lock, 15));
        assertTrue(d.until(() -> p.yT == 128, 40));
        d.release();
        assertEquals(32, p.xT);
        // Left in the hole, he loses once it refills, and the cell holds its brick value again.
        assertTrue(d.until(() -> gv.status == -1, 300));
        assertEquals(73, gv.map.maps[2 * 16][8 * 16]);
    }

    @Test
    public void digOpensOnlyBricksInsideTheMap() {
        start(0);
        // Walking left past the edge stops at x -3; a dig left from there is outside the map and
        // opens nothing.
        assertTrue(d.walk(LEFT, () -> p.xT == -3, 30));
        d.dig(false);
        assertFalse(p.lock);
        assertFalse(holeOpen());
        // At x 240, cell 15, the cell below right holds value 1 and does not open, while the brick
        // below left at (14,8) does.
        assertTrue(d.walk(RIGHT, () -> p.xT == 240, 300));
        d.dig(true);
        assertFalse(p.lock);
        assertFalse(holeOpen());
        assertEquals(1, gv.map.maps[16 * 16][8 * 16]);
        d.dig(false);
        assertTrue(p.lock);
        assertEquals(MapGame.HOLE, gv.map.maps[14 * 16][8 * 16]);
    }

    @Test
    public void coinsBuildTheExitAndClimbingOutWinsAndOpensNextLevel() {
        start(0);
        // Each walk ends on a coin count or a position, following a route that picks up all four
        // coins in turn.
        assertTrue(d.walk(RIGHT, () -> p.xT == 112, 200));
        assertEquals(1, gv.app.coinPlayer);
        assertTrue(d.walk(UP, () -> p.yT == 32, 100));
        assertTrue(d.walk(LEFT, () -> gv.app.coinPlayer == 2, 800));
        assertTrue(d.walk(RIGHT, () -> p.xT == 112, 800));
        assertTrue(d.walk(RIGHT, () -> gv.app.coinPlayer == 3, 300));
        assertTrue(d.walk(RIGHT, () -> p.yT == 112, 300));
        assertTrue(d.walk(RIGHT, () -> p.xT == 384, 300));
        assertTrue(d.walk(UP, () -> p.yT == 32, 100));
        // Before the last coin, the top of the exit column at x 264 is still empty.
        assertEquals(0, gv.map.maps[16 * 16 + 8][0]);
        assertTrue(d.walk(RIGHT, () -> gv.app.coinPlayer == 4, 100));
        // The fourth coin fills rows 0 to 7 of that column with value 99, over a row 8 of value 1.
        for (int row = 0; row < 8; row++) assertEquals(99, gv.map.maps[16 * 16 + 8][row * 16]);
        assertEquals(1, gv.map.maps[16 * 16 + 8][8 * 16]);
        assertTrue(d.walk(LEFT, () -> p.xT == 384, 100));
        assertTrue(d.walk(DOWN, () -> p.yT == 112, 100));
        assertTrue(d.walk(LEFT, () -> p.xT == 256, 200));
        // Climbing that column wins with status 1, raises unlock_level to 1 and writes it to the
        // same preferences that saveUnlocked uses.
        assertTrue(d.walk(UP, () -> gv.status == 1, 200));
        assertEquals(1, gv.app.unlock_level);
        Context ctx = gv.getContext();
        assertEquals(1, ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getInt("unlock_level", 0));
        // From the win screen a press goes to the ready screen on level 1, and a tap loads it: two
        // coins, the player at x 0, one enemy.
        d.touch(MotionEvent.ACTION_DOWN, 384, 224);
        assertEquals(99, gv.status);
        assertEquals(1, gv.app.level);
        d.tap(384, 224);
        assertEquals(0, gv.status);
        assertEquals(2, gv.app.coin);
        assertEquals(0, p.xT);
        assertNotNull(d.find(Enemy.class));
    }

    private Enemy startLevel1() {
        start(1);
        return d.find(Enemy.class);
    }

    @Test
    public void enemyFollowsThePathUpTheLadderAndTouchLoses() {
        Enemy enemy = startLevel1();
        // The enemy starts at cell 20: 20*16 = 320.
        assertEquals(320, enemy.xT);
        // The player climbs the ladder in column 5 and walks left along row 3; the enemy follows
        // him, and its touch sets status -1.
        assertTrue(d.walk(RIGHT, () -> p.xT == 80, 100));
        assertTrue(d.walk(UP, () -> p.yT == 48, 100));
        assertTrue(d.walk(LEFT, () -> p.xT == 16, 100));
        assertTrue(d.until(() -> gv.status == -1, 600));
        // The enemy is caught above the floor row, so it climbed the ladder after him.
        assertTrue(enemy.yT < 112);
        // Replaying from the loss puts the player and the enemy back on their start cells.
        d.touch(MotionEvent.ACTION_DOWN, 384, 224);
        assertEquals(99, gv.status);
        d.tap(384, 224);
        assertEquals(0, gv.status);
        assertEquals(1, gv.app.level);
        assertEquals(0, p.xT);
        assertEquals(112, p.yT);
        Enemy again = d.find(Enemy.class);
        assertEquals(320, again.xT);
        assertEquals(112, again.yT);
    }

    @Test
    public void enemyFallsInHoleCarriesThePlayerAndClimbsOut() {
        Enemy enemy = startLevel1();
        // Once the enemy is within reach, a dig right from x 0 opens cell (1,8) in its path.
        assertTrue(d.until(() -> enemy.xT <= 56, 400));
        d.dig(true);
        // The enemy falls in at x 16 and drops to y 128.
        assertTrue(d.until(() -> enemy.status == Enemy.InHole, 60));
        assertEquals(16, enemy.xT);
        assertTrue(d.until(() -> enemy.yT == 128, 20));
        // Holding right, the player stays on y 112 for all 40 frames, crossing over the trapped
        // enemy to x 40 without losing.
        d.hold(RIGHT);
        for (int i = 0; i < 40; i++) {
            d.frame();
            assertEquals(112, p.yT);
        }
        d.release();
        assertEquals(40, p.xT);
        assertEquals(0, gv.status);
        // The enemy climbs back out onto the floor row, with status 0, within 120 frames.
        assertTrue(d.until(() -> enemy.status == 0, 120));
        assertEquals(112, enemy.yT);
    }

    @Test
    public void holeFillingOverEnemySendsItToTheTop() {
        Enemy enemy = startLevel1();
        // Digging while the enemy is still far off lets the hole refill with the enemy inside it.
        assertTrue(d.until(() -> enemy.xT <= 246, 200));
        d.dig(true);
        assertTrue(d.until(() -> enemy.status == Enemy.InHole, 280));
        // The refill sends the enemy to y 0 and restores the brick at (1,8); from there it falls
        // back to the floor and still catches the player.
        assertTrue(d.until(() -> enemy.yT == 0, 100));
        assertEquals(73, gv.map.maps[16][128]);
        assertTrue(d.until(() -> enemy.yT == 112, 300));
        assertTrue(d.until(() -> gv.status == -1, 200));
    }

    @Test
    public void trapArmTurnsAndBlocksThePlayerWhereItPasses() {
        start(0);
        Trap trap = d.find(Trap.class);
        // The arm angle a grows by va on each frame.
        float a = trap.a;
        d.frame();
        assertEquals(a + trap.va, trap.a, 0);
        assertTrue(d.walk(RIGHT, () -> p.xT == 112, 200));
        assertTrue(d.walk(UP, () -> p.yT == 32, 100));
        // Paces the walkway beside the trap. Before each frame the map holds the arm as the player
        // will meet it, so an arm cell in front must stop the step. A blocked step still lets the
        // player fall back one unit towards the nearest tile column, so only frames where that
        // pull is not forwards are checked.
        int blocked = 0;
        // The pad flips at x 0 and x 100, so the player paces back and forth on the walkway.
        float[] pad = LEFT;
        for (int i = 0; i < 2000 && blocked < 3; i++) {
            if (p.xT <= 0) pad = RIGHT;
            if (p.xT >= 100) pad = LEFT;
            d.hold(pad);
            // front is the player's leading pixel column, x+13 facing right and x+3 facing left,
            // checked at his top and bottom rows against the trap's id.
            int step = pad == RIGHT ? 1 : -1, x = p.xT, front = x + (pad == RIGHT ? 13 : 3);
            boolean arm = gv.map.get(front, p.yT) == trap.id || gv.map.get(front, p.yT + 15) == trap.id;
            // For example, at x 20 pull is 16-20 = -4, and at x 26 it is 32-26 = 6.
            int pull = (x + 8) / 16 * 16 - x;
            d.frame();
            if (arm && pull * step <= 0) {
                assertTrue((p.xT - x) * step <= 0);
                blocked++;
            }
        }
        // The loop stops after three blocked frames or 2000 frames, so all three blocks must
        // actually happen.
        assertEquals(3, blocked);
    }

    @Test
    public void progressSavedByWinIsReadBackAtNextStart() {
        start(0);
        // win() saves the progress; the fields are then cleared, so the next start has to read the
        // saved value back.
        gv.win();
        gv.app.unlock_level = 0;
        gv.app.level = 0;
        // Destroying the activity and building a new driver starts the game again from the stored
        // preferences.
        d.controller.pause().stop().destroy();
        GameDriver again = new GameDriver();
        assertEquals(1, again.gv.app.unlock_level);
        // Two taps open the picker on level 1 and then its ready screen.
        again.tap(384, 224);
        again.tap(384, 224);
        assertEquals(99, again.gv.status);
        assertEquals(1, again.gv.app.level);
    }
}
