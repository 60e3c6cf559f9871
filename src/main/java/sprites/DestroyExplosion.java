/*
 * A debris flash that draws three random filled rectangles per frame around the destroyed object's
 * position, then takes itself off the effect list.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class DestroyExplosion extends SpriteMatrix {
	private Random rd = new Random();
	private int live = 8;

	public DestroyExplosion(SpriteMatrix object, float w, float h, int color) {
		super(object.gv);
		gv.spriteseffect.add(this);

		this.x = object.x;
		this.y = object.y;
		// Sizes are cut to int and must be at least 1, since nextInt(w*2) needs a positive bound.
		this.w = (int)w;
		this.h = (int)h;
		this.pa.setStyle(Paint.Style.FILL_AND_STROKE);
		this.pa.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i=0; i<3; i++) {
			float left = x + rd.nextInt(w*2)-w;
			float top = y + rd.nextInt(h*2)-h;
			float right = left + rd.nextInt(w*2)-w;
			float bottom = top + rd.nextInt(h*2)-h;
			canvas.drawRect(left, top, right, bottom, pa);

		}
	}

	@Override
	public void update() {
		live--;
		// live falls from 7 to -1, so the effect lasts nine updates.
		if (live<0) {
			destroy(null);
		}
	}

	@Override
	public void destroy(SpriteMatrix p1) {
		gv.spriteseffect.remove(this);
	}
}
