/*
 * Falling death effect: the dead sprite's bitmap is drawn upside down at double size, thrown up
 * with vy -4 and slowed by 0.4 per update, so it peaks after 10 updates. It removes itself from
 * gv.spriteseffect once y passes the map's pixel height.
 */
package sprites;

import android.graphics.Canvas;

import res.ResHandler;

import tiles.MapGame;

public class UpDownDie extends Sprite {

	public float gravity = .4f;
	public UpDownDie(Sprite spr,String resTurtle) {
		super(spr.gv);
		bm = ResHandler.GetBitmap(resTurtle);
		x = spr.x;
		y = spr.y;
		w = bm.getWidth();
		h = bm.getHeight();
		gv.spriteseffect.add(this);
		vy=-4;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.scale(2, 2, x, y);
		canvas.rotate(180, x, y);
		canvas.drawBitmap(bm, x - w / 2, y - h / 2, null);
		canvas.restore();
	}

	@Override
	public void update() {
		a += 10;
		x += vx;
		vy += gravity;
		y += vy;
		if (y > MapGame.h) 
			destroy(null);
	}

	@Override
	public void destroy(SpriteMatrix mat) {
		gv.spriteseffect.remove(this);
	}

}
