/*
 * Kickable shell left behind when a turtle is destroyed. It takes over the turtle's position, id
 * and sprite slot, and sits still (move -1) until destroy is called with a kicker. A kick knocks
 * it two cells away and sets it sliding the other way. Each update runs two movement steps. Each
 * step clears the footprint, falls, slides and bounces off walls with a sound, knocks out any
 * sprite whose id it overlaps, then rewrites the footprint.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import ixtebex.game.lode_runner.R;

import java.util.HashMap;
import java.util.Map;

import res.ResHandler;

import sounds.Sound;

import tiles.MapGame;

public class TurtleDie extends SpriteMatrix {
	private Map<Character, Point[]> borders;

	public TurtleDie(SpriteMatrix mat) {
		super(mat.gv);
		this.type =1;
		this.xT = mat.xT;
		this.yT = mat.yT;
		this.borders = new HashMap<Character, Point[]>();
		// Keeping the turtle's id means map cells and gv.sprites[-id] still point at this slot.
		this.id = mat.id;
		wT = 16;
		hT = 16;
		w = wT * 2;// 16*2
		h = hT * 2;
		bms = new Bitmap[1];
		for (int i = 0; i < 1; i++)
			bms[i] = ResHandler.GetBitmap("turtle_die" + i + ".png");
		bm = bms[0];
		borders.put('R', getBorder(
				ResHandler.GetBitmap("turtle_die_borderR.png"), Color.GREEN));
		borders.put('L', getBorder(
				ResHandler.GetBitmap("turtle_die_borderL.png"), Color.GREEN));
		border = borders.get('L');
		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		dst = new Rect();
		dt = 50;
		maps = gv.loadSetting("turtle_die.txt");
		frames = maps.get('N');
		move=-1;
	}

	@Override
	public void draw(Canvas canvas) {
		x = xT * MapGame.grid + w / 2;
		y = yT * MapGame.grid + h / 2;
		dst.left = (int) (x - w / 2);
		dst.top = (int) (y - h / 2);
		dst.right = dst.left + w;
		dst.bottom = dst.top + h;
		if (flip) {
			canvas.save();
			canvas.scale(-1, 1, dst.left + dst.width() / 2, dst.top);
			canvas.drawBitmap(bm, src, dst, null);
			canvas.restore();
		} else {
			canvas.drawBitmap(bm, src, dst, null);
		}
	}

	@Override
	public void update() {
		// Two steps per update move the shell twice as fast as a turtle's one cell per update.
		for (int i = 0; i < 2; i++) {
		remove();
		yT++;
		while (crashWall())
			yT--;
		// Once below the map's cell height, destroy(null) only clears the footprint.
		if(yT>MapGame.hT)
			destroy(null);
		switch (move) {
		case 1:
			xT++;
			while (crashWall()) {
				Sound.PLAY(R.raw.crashmap);
				xT--;
				move=3;
			}
			break;
		case 3:
			xT--;
			while (crashWall()) {
				Sound.PLAY(R.raw.crashmap);
				xT++;
				move=1;
			}
			break;
		}
		// This runs after remove cleared the shell's own cells, so any negative id it finds
		// belongs to another sprite.
		crashEnemy();
		trace();
		}
		if (System.currentTimeMillis() - t > dt) {
			t = System.currentTimeMillis();
			iframe++;
			if (iframe >= frames.length)
				iframe = 0;
			bm = bms[frames[iframe]];
		}
	}

	@Override
	public void destroy(SpriteMatrix mat) {
		remove();
		if(mat==null)return;
		Sound.PLAY(R.raw.hit);
		// A kick from the right pushes it left: a shell at xT 100 hit by a sprite at 104 moves to
		// 98 with move 3.
		if (xT < mat.xT) {
			xT -= 2;
			move = 3;
		} else {
			xT += 2;
			move = 1;
		}
	}

	@Override
	public void trace() {
		for (Point p : border) {
			gv.map.set(xT + p.x, yT + p.y, id);
		}
	}

	@Override
	public void remove() {
		for (Point p : border) {
			gv.map.set(xT + p.x, yT + p.y, 0);
		}
	}

	/**
	 * Positive map values count as walls; negative sprite ids are left to crashEnemy.
	 */
	private boolean crashWall() {
		int crashId;
		for (Point p : border) {
			crashId = crashMap(xT + p.x, yT + p.y);
			if (crashId > 0)
				return true;
		}
		return false;
	}

	private boolean crashEnemy() {
		int crashId;
		for (Point p : border) {
			crashId = crashMap(xT + p.x, yT + p.y);
			if (crashId < 0) {
				Sound.PLAY(R.raw.hit);
				((SpriteMatrix) gv.sprites[-crashId]).destroyUpDown();
				return true;
			}
		}
		return false;
	}
	@Override
	public void destroyUpDown() {
		Sound.PLAY(R.raw.crashmap);
		remove();
		gv.sprites[-id] = null;
		new UpDownDie(this,"turtle_die0.png");
	}
	
	@Override
	public void stop() {
		move=-1;
	}

}
