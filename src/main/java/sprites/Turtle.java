/*
 * Walking enemy that falls under gravity, starts in a random direction, paces left or right and
 * turns around when it meets something solid. Its footprint is a set of border offsets that
 * getBorder builds from a mask bitmap and Color.GREEN. The footprint is cleared before each move
 * and rewritten afterwards, so its own cells never count as a collision. When destroyed, it is
 * replaced in its sprite slot by a TurtleDie shell. destroyUpDown instead empties the slot and
 * spawns a falling UpDownDie effect.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import ixtebex.game.lode_runner.GameView;
import ixtebex.game.lode_runner.R;

import java.util.Random;

import res.ResHandler;

import sounds.Sound;

import tiles.MapGame;

public class Turtle extends SpriteMatrix {

	public Turtle(GameView gv) {
		super(gv);
		wT = 16;
		hT = 16;
		w = wT * 2;// 16*2
		h = hT * 2;
		dst = new Rect();
		move = new Random().nextBoolean() ? 3 : 1;
		bms = new Bitmap[3];
		for (int i = 0; i < 3; i++)
			bms[i] = ResHandler.GetBitmap("turtle" + i + ".png");
		bm = bms[0];
		border = getBorder(ResHandler.GetBitmap("turtle.png"), Color.GREEN);
		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		dst = new Rect();
		dt = 200;
		maps = gv.loadSetting("turtle.txt");
		frames = maps.get('M');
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
		if(sleep)return;
		remove();
		yT++;
		// Gravity step: move down one cell, then back up while crashMap reports a positive (solid)
		// value, so on ground the net move is zero.
		while (crashMap() > 0)
			yT--;
		// move 1 walks right with the bitmap mirrored and 3 walks left; a wall pushes the turtle
		// back and flips the direction.
		switch (move) {
		case 1:
			flip = true;
			xT++;
			boolean right=false;
			while (crashMap() > 0) {
				xT--;
				right=true;
			}
			if(right)
				move=3;
			break;
		case 3:
			flip = false;
			xT--;
			boolean left=false;
			while (crashMap() > 0) {
				xT++;
				left=true;
			}
			if(left)
				move=1;
			break;
		}
		trace();
		// The frame advances at most once per dt (200 ms), cycling through the indexes from the
		// 'M' entry of turtle.txt.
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
		Sound.PLAY(R.raw.hit);
        remove();
		// id is negative, so -id is this sprite's own slot in gv.sprites.
		gv.sprites[-id] = new TurtleDie(this);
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

	@Override
	public void destroyUpDown() {
		Sound.PLAY(R.raw.crashmap);
		remove();
		gv.sprites[-id] = null;
		new UpDownDie(this,"turtle_die0.png");
	}

}
