/*
 * An Enemy subtype with no added state or behavior; it acts exactly like Enemy.
 */
package sprites;

import ixtebex.game.lode_runner.GameView;

public class EnemyRed extends Enemy {
	

    public EnemyRed(GameView gv) {
        super(gv);
		
    }
}
