/*
 * Defines a SpriteMatrix subclass that only forwards the GameView to its parent.
 */
package sprites;

import ixtebex.game.lode_runner.GameView;

public class PlayerDie extends SpriteMatrix {

	public PlayerDie(GameView gv) {
		super(gv);
	}
}
