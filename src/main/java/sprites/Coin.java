/*
 * A coin that bobs in place. It is drawn at twice its tile coordinates plus a random offset, its
 * trace override writes its negated id into the bonus map, and destroying it spawns a CointDestroy
 * effect.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Color;

import ixtebex.game.lode_runner.GameView;

import java.util.Random;

import res.ResHandler;

public class Coin extends SpriteMatrix {
	private int i=0;

	public Coin(GameView gv, int id, int x, int y) {
		super(gv);

		final Random rd = new Random();

		// The id is stored negated, while the sprite table slot uses the positive value.
		this.id = -id;
		gv.sprites[id] = this;

		this.xT = x;
		this.yT = y;
		bm = ResHandler.GetBitmap("coin0.png");

		this.x = xT*2;
		this.y = yT*2;
		// The offset keeps the bitmap inside a 32-pixel cell, so the bitmap must be smaller than
		// 32 because nextInt needs a positive bound.
		this.x += rd.nextInt(32-bm.getWidth());
		this.y += rd.nextInt(32-bm.getHeight());
		border = getBorder(ResHandler.GetBitmap("coin.png"), Color.GREEN);
		trace();

		this.vy = 0.2f;
		// A random phase keeps coins from bobbing in step.
		i = rd.nextInt(16);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bm, x, y, null);
	}

	@Override
	public void update() {
		y += vy;
		i++;
		// After a reset, the direction flips every 17 updates, so the coin moves 0.2 × 17 = 3.4
		// pixels each way.
		if (i>16) {
			i=0;
			vy = -vy;
		}
	}

	@Override
	protected void trace(int x, int y) {
		gv.map.setBonus(x, y, id);
	}
	@Override
	protected void remove(int x, int y) {
		gv.map.setBonus(x, y, 0);
	}

	@Override
	public void destroy(SpriteMatrix p1) {
		super.destroy(p1);
		new CointDestroy(this);
	}
}
