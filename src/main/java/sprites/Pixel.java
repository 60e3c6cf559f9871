/*
 * Implements a 2 by 2 debris particle launched from a point on another sprite. It bounces off
 * non-empty map cells under gravity and drag for one second, then removes itself from the effect
 * list.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class Pixel extends SpriteMatrix {

	public Pixel(SpriteMatrix s, Point p) {
		super(s.gv);
		init();

		xT = s.xT + p.x;
		yT = s.yT + p.y;

		// Pixel coordinates are at double scale, offset by 1 to the centre of the 2 by 2 square.
		x = xT * 2 + 1;
		y = yT * 2 + 1;

		// Pushes the particle away from the source's centre: source xT 100, wT 16 and offset 2
		// give xT 102 and vx (102 - 108) * 0.5 = -3.
		vx = (xT - (s.xT + s.wT / 2)) * .5f;
	}

	private void init() {
		gv.spriteseffect.add(this);

		t = System.currentTimeMillis();
		w = 2;
		h = 2;
		pa.setColor(0xffd25400);
		pa.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(x - w / 2, y - h / 2, x + w / 2, y + h / 2, pa);
	}

	@Override
	public void update() {
		if (System.currentTimeMillis() - t > 1000) {
			destroy(null);
		} else {
			x += vx; // ban phao
			xT = (int) (x / 2);
			// On a horizontal hit the step is undone and the direction reversed.
			if (gv.map.get(xT, yT) != 0) // va cham dung lai
			{
				x -= vx;
				vx = -vx;

			}
			vx *= 0.8f; // ap suat khong khi , giam dan toc do

			vy += 0.4F;
			y += vy;
			yT = (int) (y / 2);
			if (gv.map.get(xT, yT) != 0) // va cham dung lai
			{
				// Snaps onto the cell above the hit and bounces back at 80 percent speed.
				y = (yT - 1) * 2 + 1;
				vy = -vy * 0.8f;

			}

		}

	}

	@Override
	public void destroy(SpriteMatrix sd) {
		gv.spriteseffect.remove(this);
	}
}
