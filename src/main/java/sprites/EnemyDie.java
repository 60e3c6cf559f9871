/*
 * A short death animation drawn at an enemy's tile position from one bitmap. It uses the 'N' frame
 * order of enemy_die.txt at 50 ms per tick, then frees the enemy's sprite slot.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import res.ResHandler;

public class EnemyDie extends SpriteMatrix {
	private int live = 4;

	public EnemyDie(Enemy enemy) {
		super(enemy.gv);
		this.xT = enemy.xT;
		this.yT = enemy.yT;
		this.id = enemy.id;

		this.wT = 16;
		this.hT = 16;

		bms = new Bitmap[1];
		for (int i=0; i<1; i++) {
			bms[i] = ResHandler.GetBitmap("enemy_die"+i+".png");
		}

		bm = bms[0];
		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());

		dst = new Rect();

		dt = 50;
		maps = gv.loadSetting("enemy_die.txt");
		// Every index in the 'N' sequence must be 0, because only one bitmap is loaded.
		frames = maps.get('N');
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

			// live goes 3, 2, 1, 0, -1, so destruction comes on the fifth tick.
			if (live<0) {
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
