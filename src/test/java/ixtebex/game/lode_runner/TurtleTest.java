/*
 * Follows level 0's turtle through a full cycle: asleep at the start, woken as the player walks
 * near, pacing its pen, then asleep and still once he walks away. Only the turtle's sleep flag and
 * x position are read, while GameDriver's pad moves the player.
 */
package ixtebex.game.lode_runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sprites.Player;
import sprites.Turtle;

/**
 * Level 0 pens a turtle at cell (29,7) between a wall at column 27 and the map's right edge; the
 * player starts at (1,7) on the same row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h448dp-land-mdpi")
public class TurtleTest {

    @Test
    public void turtleWakesNearThePlayerWalksBetweenWallsAndSleepsWhenHeLeaves() {
        GameDriver d = new GameDriver();
        d.startLevel();
        Player p = d.gv.player;
        Turtle turtle = d.find(Turtle.class);
        // With the player far off, 30 frames leave it asleep at 29*16 = 464.
        d.frames(30);
        assertTrue(turtle.sleep);
        assertEquals(464, turtle.xT);
        assertTrue(d.walk(GameDriver.RIGHT, () -> !turtle.sleep, 400));
        int min = turtle.xT, max = turtle.xT;
        for (int i = 0; i < 150; i++) {
            d.frame();
            min = Math.min(min, turtle.xT);
            max = Math.max(max, turtle.xT);
        }
        // Over 150 frames it ranges from x 448 to 496, cells 28 to 31, the last column of the
        // 32-cell map.
        assertEquals(448, min);
        assertEquals(496, max);
        assertTrue(d.walk(GameDriver.LEFT, () -> turtle.sleep, 300));
        int x = turtle.xT;
        d.frames(50);
        assertEquals(x, turtle.xT);
        // It falls asleep again before the player gets back left of x 308.
        assertTrue(p.xT < 308);
    }
}
