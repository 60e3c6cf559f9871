/*
 * A short effect that pulls a collected coin's image toward the player while shrinking it, then
 * takes itself off the effect list.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CointDestroy extends Sprite {
	public CointDestroy(Coin coin) {
		super(coin.gv);
		this.bm = coin.bm;
		this.x = coin.x;
		this.y = coin.y;

		this.w = bm.getWidth();
		this.h = bm.getHeight();
		this.src = new Rect(0,0, bm.getWidth(), bm.getHeight());
		this.dst = new Rect();
		gv.spriteseffect.add(this);
	}

	@Override
	public void draw(Canvas canvas) {
		dst.left = (int)x;
		dst.right = dst.left + w;
		dst.top = (int)y;
		dst.bottom = dst.top + h;
		canvas.drawBitmap(bm, src, dst, null);
	}

	@Override
	public void update() {
		x += ((gv.player.x+16) - x)/10.0f;
		y += ((gv.player.y+24) - y)/10.0f;
		// w and h are ints, so each step truncates: a width of 16 goes 14, 12, 10, 9, 8, and so on
		// down to 0, which ends the effect.
		w *= 0.9f;
		h *= 0.9f;
		if (w<=0.1f) {
			destroy(null);
		}
	}

	@Override
	public void destroy(SpriteMatrix p1) {
		gv.spriteseffect.remove(this);
	}
}
