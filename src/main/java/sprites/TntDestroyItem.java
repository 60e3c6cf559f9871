/*
 * Implements a debris particle: a small rotated rectangle with random velocity, spin and colour.
 * It falls under gravity and removes itself from the effect list once below the view height.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ixtebex.game.lode_runner.GameView;

import java.util.Random;

public class TntDestroyItem extends Sprite {
	private Rect rect;

	public TntDestroyItem(GameView gv, float x, float y, int[] c) {
		super(gv);
		Random rd = new Random();

		this.x = x;
		this.y = y;
		w = 14;// chieu longf va rong khong dung . thay bang do dai
		h = 6;

		rect = new Rect(-w / 2, -h / 2, w / 2, h / 2);

		// vx ranges from -4 to 3 and vy from -5 to -2 (upward); the angle starts at 0 to 359 and
		// spins 0 to 15 degrees per update. c must be non-empty, since nextInt(0) throws.
		vx = rd.nextInt(8) - 4;
		vy = -rd.nextInt(4) - 2;
		a = rd.nextInt(360);
		va = rd.nextInt(16);

		pa.setStyle(Paint.Style.FILL_AND_STROKE);
		pa.setColor(c[rd.nextInt(c.length)]);

		gv.spriteseffect.add(this);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Translating, then rotating, spins the rectangle, which is centred on the origin, about
		// its own centre.
		canvas.translate(x, y);// translate toaj
								// trong moi truong moi
								// trong ray nay

		canvas.rotate(a);

		canvas.drawRect(rect, pa);

		canvas.restore();
	}

	@Override
	public void update() {
		a += va;
		vy += 0.4f;
		x += vx;
		y += vy;

		if (y > gv.h) {
			destroy(null);
		}
	}

	@Override
	public void destroy(SpriteMatrix sd) {
		gv.spriteseffect.remove(this);
	}
}
