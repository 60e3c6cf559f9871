/*
 * A death animation shown at an enemy's tile position. It loads a numbered bitmap sequence, steps
 * frames on a timer, and frees the enemy's sprite slot when its tick count runs out.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import res.ResHandler;

public class DieDisplay extends SpriteMatrix {
	private int live = 8;

	public DieDisplay(Enemy enemy, String cstr, int live) {
		super(enemy.gv);
		this.xT = enemy.xT;
		this.yT = enemy.yT;
		this.id = enemy.id;

		this.wT = 16;
		this.hT = 16;

		// The live parameter sets the bitmap count and, unless it is 1, the number of ticks.
		bms = new Bitmap[live];
		for (int i=0; i<live; i++) {
			bms[i] = ResHandler.GetBitmap(cstr+i+".png");
		}

		bm = bms[0];
		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());

		dst = new Rect();

		maps = gv.loadSetting("enemy_die.txt");
		// With a single bitmap, the frame order comes from the 'N' entry of enemy_die.txt and runs
		// 8 ticks at 50 ms each, so every index there must be 0. Otherwise the frames are 0 to
		// live-1, each held 400 ms, and the sequence plays once.
		if (live==1){
			frames = maps.get('N');
			this.live = 8;
			dt = 50;
		} else {
			frames = new Integer[live];
			for (int i=0; i<frames.length; i++)
				frames[i] = i;
			this.live = live;
			dt = 400;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		dst.left = xT*2;
		dst.top = yT*2;

		dst.right = (xT+wT)*2;
		dst.bottom = (yT+hT)*2;

		if (flip) {
			canvas.save();
			canvas.scale(-1, 1, dst.left + dst.width()/2, dst.top);
			canvas.drawBitmap(bm, src, dst, null);
			canvas.restore();

		} else {
			canvas.drawBitmap(bm, src, dst, null);
		}
	}

	@Override
	public void update() {
		if ((System.currentTimeMillis() - t) > dt) {
			live--;
			t = System.currentTimeMillis();

			iframe++;
			if (iframe >= frames.length)
				iframe = 0;
			bm = bms[frames[iframe]];

			if (live<=0) {
				destroy(null);
			}
		}
	}

	@Override
	public void destroy(SpriteMatrix object) {
		// id holds the negated sprite slot, copied from the enemy.
		gv.sprites[-id] = null;
	}
}
