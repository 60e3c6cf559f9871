/*
 * Base sprite that keeps float drawing coordinates x, y alongside integer map coordinates xT, yT,
 * plus bitmaps, frame lists and collision border points. initBitmapsBorderSetting loads the images
 * and frame map that subclasses animate. trace and remove write the sprite's id into the map at
 * each border point and clear it again. Subclasses override draw, update and destroy.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import alvavik.Joytic;

import ixtebex.game.lode_runner.GameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import res.ResHandler;

public class Sprite {
	protected GameView gv;

	public float x;
	public float y;
	public float vx;
	public float vy;

	public int w;
	public int h;
	public int id;
	public int type;
	public float a;
	public float va;

	public Bitmap bm;
	protected Bitmap[] bms;

	protected Rect src;
	protected Rect dst;

	protected long t;
	protected long tdraw;
	protected long dt;
	protected long dtdraw;
	protected Integer[] frames;
	protected Map<Character, Integer[]> maps;
	protected int iframe;
	protected boolean flip;
	public boolean sleep;
	public int move;

	public int xTBig;
	public int yTBig;
	public int wT;
	public int hT;
	protected Point[] border;
	public int xT;
	public int yT;
	public int xTcrash;
	public int yTcrash;

	protected Paint pa = new Paint();

	/**
	 * The default paint is a red stroke, and every sprite starts with sleep set.
	 */
	public Sprite(GameView gv) {
		super();

		pa.setColor(Color.RED);
		pa.setStyle(Paint.Style.STROKE);
		pa.setTextSize(32);
		sleep = true;
		this.gv = gv;
	}

	/**
	 * Loads bitmapName0 to bitmapName(countBitmap - 1) as frames and the frame map from
	 * bitmapName.txt. Border points and wT, hT come from bitmapName.png only when it exists. w and
	 * h are twice the frame size.
	 */
	protected void initBitmapsBorderSetting(String bitmapName, int countBitmap) {
		bms = new Bitmap[countBitmap];
		for (int i = 0; i < bms.length; i++) {
			bms[i] = ResHandler.GetBitmap(bitmapName + i + ".png");
		}
		bm = bms[0];
		Bitmap tmp = ResHandler.GetBitmap(bitmapName + ".png");
		if (tmp != null) border = getBorder(tmp, 0xff00ff00);
		maps = this.gv.loadSetting(bitmapName + ".txt");// lay frame

		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		dst = new Rect();

		w = bm.getWidth() * 2;
		h = bm.getHeight() * 2;
		if (tmp != null) {
			wT = tmp.getWidth();
			hT = tmp.getHeight();
		}

	}

	public void draw(Canvas canvas) {
		// Draws the whole bitmap scaled to w by h, centred on x and y.
		dst.left = (int) (x - w / 2);
		dst.top = (int) (y - h / 2);
		dst.right = dst.left + w;
		dst.bottom = dst.top + h;
		canvas.drawBitmap(bm, src, dst, null);
	}

	/**
	 * Sets w and h to the bitmap's own size, not doubled, and builds fresh rectangles.
	 */
	public void setBitmap(Bitmap b) {
		bm = b;
		w = b.getWidth();
		h = b.getHeight();
		src = new Rect(0, 0, w, h);
		dst = new Rect();
	}

	/**
	 * The default movement shifts xT one unit per update in the joystick direction.
	 */
	public void update() {
		switch (this.gv.joytic.direction) {
		case Joytic.RIGHT: // phai
			xT++;
			break;
		case Joytic.LEFT: // trai
			xT--;
			break;
		}
	}

	/**
	 * Collects every pixel equal to color, row by row; this order decides which point a collision
	 * scan meets first. An image with no matching pixel yields an empty array.
	 */
	public static Point[] getBorder(Bitmap bitmapBorder, int color) {
		List<Point> array = new ArrayList<Point>();

		int width = bitmapBorder.getWidth();
		int height = bitmapBorder.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitmapBorder.getPixel(x, y) == color) {
					array.add(new Point(x, y));
				}
			}
		}

		Point[] r = new Point[array.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = array.get(i);
		return r;
	}

	public void trace() {
		for (Point p : border) {
			trace(this.xT + p.x, this.yT + p.y);
		}
	}

	public void remove() {
		for (Point p : border)
			remove(this.xT + p.x, this.yT + p.y);
	}

	/**
	 * The map cell takes id, which addToArray sets negative, so sprite marks are negative values.
	 */
	protected void trace(int x, int y) {
		this.gv.map.set(x, y, id);
	}

	protected void remove(int x, int y) {
		this.gv.map.set(x, y, 0);
	}

	public void destroy(SpriteMatrix sd) {
	};

	public void stop() {
	};
}
