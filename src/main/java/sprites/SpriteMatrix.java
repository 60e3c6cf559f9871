/*
 * Adds map collision, border-point drawing, registration in a sprite array and timed frame
 * stepping to Sprite.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Point;

import ixtebex.game.lode_runner.GameView;

import tiles.MapGame;

public class SpriteMatrix extends Sprite {
	public SpriteMatrix(GameView gv) {
		super(gv);
	}

	/**
	 * Left and right of the map count as 1, which blocks; above or below count as 0, which is
	 * open.
	 */
	protected int crashMap(int x, int y) {
		if (x < 0)
			return 1;
		if (x >= MapGame.wT)
			return 1;
		if (y < 0)
			return 0;
		if (y >= MapGame.hT)
			return 0;
		return gv.map.maps[x][y];
	}

	/**
	 * Returns the first non-zero value among the border points in row-major order, or 0.
	 */
	protected int crashMap() {
		for (Point p : border) {
			int xx = crashMap(this.xT + p.x, this.yT + p.y);
			if (xx != 0) return xx;
		}
		return 0;
	}

	public void drawPoint(Canvas canvas) {
		for (Point p : border)
			this.drawPoint(canvas, p);
	}

	private void drawPoint(Canvas canvas, Point p) {
		canvas.drawRect((this.xT + p.x) * 2,
				(this.yT + p.y) * 2,
				(this.xT + p.x + 1) * 2,
				(this.yT + p.y + 1) * 2, pa);
	};

	@Override
	public void destroy(SpriteMatrix sd) {
		this.remove();
		// id is negative, so -id is the array slot.
		this.gv.sprites[-id] = null;
	}

	protected void addToArray(SpriteMatrix[] matrix) {
		// Takes the first free slot from index 1 and stores id as -i, so slot 3 gives id -3. Index
		// 0 stays unused, so no sprite gets id 0, the empty map value. A full array leaves id
		// unchanged.
		for (int i = 1; i < matrix.length; i++)// bo zero default
		{
			if (matrix[i] == null) {
				matrix[i] = this;
				this.id = -i;
				break;
			}
		}
	}

	public void destroyUpDown() {
	};

	protected void nextFrame() {
		// Steps at most once per dtdraw ms and wraps to 0.
		if (System.currentTimeMillis() - tdraw > dtdraw)// on dinh
														// frame
														// time
		{
			tdraw = System.currentTimeMillis();
			iframe++;
			if (iframe >= frames.length) iframe = 0;

			bm = bms[frames[iframe].intValue()];
		}

	}
}
