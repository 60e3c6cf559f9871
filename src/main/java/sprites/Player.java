/*
 * Implements the joystick-driven sprite. Each update reads the direction and dig flags and moves
 * one pixel at a time, probing tile values in the map grid, then applies falling and checks
 * enemies, coins and the top edge. Digging locks input and spawns a Hole, which calls
 * setLock(false) after its first 30 ticks. isUping and isClimbing both report and cache the tile
 * under the sprite, and later steps read those cached flags. Drawing is at double scale, and the
 * bitmap is mirrored when facing left.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import alvavik.Joytic;

import ixtebex.game.lode_runner.GameView;
import ixtebex.game.lode_runner.R;

import res.ResHandler;

import sounds.Sound;

import tiles.MapGame;

public class Player extends SpriteMatrix {

	private static final int UPING = 1;

	private boolean destroied;
	private int status = 0;
	private boolean canJump = false;

	public boolean canShoot = true;
	/**
	 * While true, update skips joystick handling and digging but still applies falling and
	 * collisions.
	 */
	public boolean lock = false;

	private boolean uping = false;
	private boolean climbing = false;

	@SuppressWarnings("deprecation")
	public Player(GameView gv) {
		super(gv);

		// Frames are copied as mutable ARGB_8888 bitmaps so updateBitmapOne can draw onto them
		// through a Canvas.
		bms = new Bitmap[13];
		for (int i = 0; i < bms.length; i++)
			bms[i] = ResHandler.GetBitmap("player" + i + ".png").copy(Bitmap.Config.ARGB_8888, true);
		bm = bms[0];
		// Collision probe points are the pixels of player.png matching the marker colour, as
		// offsets from xT, yT.
		border = getBorder(ResHandler.GetBitmap("player.png"), 0xff00ff00);

		wT = 16;
		hT = 16;
		xT = 200;

		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		dst = new Rect();

		dt = 50;

		maps = gv.loadSetting("player.txt");
		frames = maps.get('M');

		pa.setStyle(Paint.Style.STROKE);
		pa.setStrokeWidth(2);
	}

	@Override
	public void draw(Canvas canvas) {
		dst.left = xT * 2;
		dst.top = yT * 2;
		dst.right = (xT + wT) * 2;
		dst.bottom = (yT + hT) * 2;// sua lai cung do lon khong
									// rotate len dau loi

		// quay mat lai xong quay lai
		float x = dst.left + dst.width() / 2;
		float y = dst.top + dst.height() / 2;

		// Mirrors around the sprite centre inside save and restore, so the flip does not affect
		// later drawing.
		if (flip) {
			canvas.save();
			canvas.scale(-1, 1, x, y); // them -
			canvas.drawBitmap(bm, src, dst, null);
			canvas.restore();
		} else
			canvas.drawBitmap(bm, src, dst, null);

		// Advances one frame at most every dt ms, wrapping to 0 past the end of the current frame
		// list.
		if (System.currentTimeMillis() - t > dt) {
			t = System.currentTimeMillis();
			iframe++;

			if (iframe >= frames.length)
				iframe = 0;
			bm = bms[frames[iframe].intValue()];
		}
	}

	/**
	 * Draws the current frame like draw but never advances the animation; it also writes the
	 * centre into the field x.
	 */
	public void drawForTop(Canvas canvas) {
		dst.left = xT * 2;
		dst.top = yT * 2;
		dst.right = (xT + wT) * 2;
		dst.bottom = (yT + hT) * 2;// sua lai cung do lon khong
									// rotate len dau loi

		// quay mat lai xong quay lai
		x = dst.left + dst.width() / 2;
		float y = dst.top + dst.height() / 2;

		if (flip) {
			canvas.save();
			canvas.scale(-1, 1, x, y); // them -
			canvas.drawBitmap(bm, src, dst, null);
			canvas.restore();
		} else
			canvas.drawBitmap(bm, src, dst, null);
	}

	/**
	 * Idle frames are S, L or N and moving frames are U, C or M, chosen by the tile under the
	 * sprite.
	 */
	private void updateUI() {
		if (this.gv.joytic.direction == Joytic.NOMOVE) {
			if (isUping()) frames = maps.get('S');
			else if (isClimbing())
				frames = maps.get('L');
			else
				frames = maps.get('N');

		} else {
			if (isUping()) frames = maps.get('U');
			else if (isClimbing())
				frames = maps.get('C');
			else
				frames = maps.get('M');
		}
	}

	@Override
	public void update() {
		if (!lock) {
			updateUI();
			// updateUI runs first, so the climbing field is current when the DOWN case reads it.
			switch (this.gv.joytic.direction) {
			case Joytic.LEFT: // trai
				flip = true;
				moveLeft();
				break;
			case Joytic.RIGHT: // phai
				flip = false;
				moveRight();
				break;
			case Joytic.DOWN: // xuong
				if (climbing || isUping()) moveDown(); // uping down
				else if (!canFallDown() && canMoveDown()) moveDown();
				break;
			case Joytic.UP: // len
				if (canMoveUp()) moveUp();
				break;
			default:
				break;
			}
			if (!climbing) // bung ko cho dao hole
			{
				if (this.gv.joytic.digRight) createHole(false);
				else if (this.gv.joytic.digLeft) createHole(true);
			}
			// The dig flags are cleared on every unlocked update, so one press digs at most once.
			this.gv.joytic.digLeft = false;
			this.gv.joytic.digRight = false;

		}
		// Falling applies even while locked, one pixel per update.
		if (!isUping()&&!isClimbing()&&canFallDown()) // ko o tren loi
		{
			moveDown();
		}
		crashEnemy();
		crashCoin();
		
		x = xT * 2;
		y = yT * 2;
		// Tile indices of the sprite centre: xT 40 with wT 16 gives (40 + 8) / 16 = 3.
		xTBig=(xT+wT / 2)/16;
		yTBig=(yT+hT / 2)/16;
		
		if (yT<0) this.gv.win();
	}

	/**
	 * Targets the 16-pixel cell diagonally below on the chosen side. Example: xT 40, yT 32 with wT
	 * and hT 16 give centre 48, 40; left yields eX (3 - 1) * 16 = 32 and eY (2 + 1) * 16 = 48. The
	 * sound plays even when no hole results.
	 */
	public void createHole(boolean left) {
		Sound.PLAY(R.raw.hole);
		
		int eX = xT + wT / 2;
		int eY = yT + hT / 2;
		if (left) {
			flip = true;
			eX = (eX / 16 - 1) * 16;
			eY = (eY / 16 + 1) * 16;
		} else {
			flip = false;
			eX = (eX / 16 + 1) * 16;
			eY = (eY / 16 + 1) * 16;
		}
		if (eX < 0) return;
		if (eX >= MapGame.wT) return;
		if (eY >= MapGame.hT) return;

		// Only a cell holding 73 is dug; locking stops input until the new Hole calls
		// setLock(false).
		if (gv.map.maps[eX][eY] == 73) {
			// create new HOLE
			lock = true;
			frames = maps.get('A');

			Hole h = new Hole(gv, eX, eY);
			gv.spriteseffect.add(h);
		}
	}

	/**
	 * Picks up a coin when a border point's bonus id is negative; the break limits pickup to one
	 * coin per update.
	 */
	private void crashCoin() // an coin
	{
		for (Point p : border) {
			int id = gv.map.getBonus(xT + p.x, yT + p.y);
			if (id < 0) {
				Sound.PLAY(R.raw.bonus);
				gv.sprites[-id].destroy(null);
				gv.app.coinPlayer++;
				// Once the collected count reaches the level's coin total, the exit stairs are
				// built.
				if (gv.app.coin <= gv.app.coinPlayer) // dui du thi tao thang
														// len
				{
					createUpLevelStairs();
				}
				break;
			}
		}
	}

	/**
	 * Fills the middle column from the top row down with tile 99 and clears each filled mapBig
	 * cell to 0. It stops at the first mapBig cell that is neither 0 nor 1.
	 */
	private void createUpLevelStairs() {
		Sound.PLAY(R.raw.up);
		int c = MapGame.W / 2;
		for (int ii = 0; ii < MapGame.H; ii++) {
			if (gv.map.mapBig[c][ii] != 0 && gv.map.mapBig[c][ii] != 1) break;
			gv.map.setTile(c, ii, 99);
			gv.map.drawTile(c, ii, 99);
			gv.map.mapBig[c][ii] = 0;
		}
	}

	@Override
	protected int crashMap() {
		int xx = 0;
		for (Point p : border) {
			xx = crashMap(xT + p.x, yT + p.y);
			if (xx != 0) {
				xTcrash = xT + p.x;
				yTcrash = yT + p.y;
				if (xx != 99) break;// ko chan len
			}
		}
		return xx;
	}

	/**
	 * Only the sprite centre is checked: a 73 tile, or a live sprite id in mapene there, kills the
	 * player. It returns false without probing when the centre is above the map.
	 */
	protected boolean crashEnemy() {
		if (yT + hT / 2 < 0) return false;

		int map = gv.map.maps[xT + wT / 2][yT + hT / 2];
		int ene = gv.map.mapene[xT + wT / 2][yT + hT / 2];

		if (map == 73) {
			destroy(null);
			return true;
		} else if (ene < 0) {

			if (gv.sprites[-ene] != null) {
				destroy(null);
				return true;
			}
		}
		return false;
	}

	@Override
	public void destroy(SpriteMatrix sd) {
		// Switches to the D frames and slows animation to 200 ms per frame before reporting the
		// loss.
		destroied = true;
		Sound.PLAY(R.raw.hud);
		frames = maps.get('D');
		iframe = 0;
		bm = bms[frames[iframe].intValue()];
		dt = 200;
		gv.lose();
	}

	/**
	 * Clears movement and input state; the position is kept and only the pixel coordinates are
	 * recomputed.
	 */
	public void reset() {
		destroied = false;
		x = xT * 2;
		y = yT * 2;

		this.gv.joytic.direction = Joytic.NOMOVE;
		move = -1;
		this.gv.joytic.digRight = false;
		canJump = false;
		canShoot = true;
		vy = 0;

		dt = 50;
	}

	@Override
	public void trace() {
		for (int i = 0; i < border.length; i++) {
			if (gv.map.get(this.xT + border[i].x, this.yT + border[i].y) == 0) // ve cho noi la khong co gi
			{
				gv.map.set(this.xT + border[i].x, this.yT + border[i].y,
						100);
			}
		}
	}

	@Override
	public void remove() {
		for (int i = 0; i < border.length; i++) {
			if (gv.map.get(this.xT + border[i].x, this.yT + border[i].y) == 100)
			{
				gv.map.set(this.xT + border[i].x, this.yT + border[i].y,
						0);
			}
		}
	}

	private void clearBitmaps() {
		for (int i = 0; i < 4; i++) {
			bms[i].eraseColor(0);
		}
	}

	private void updateBitmap(String t) {
		for (int i = 0; i < 4; i++) updateBitmapOne(i, t + i);
	}

	/**
	 * Draws the named image at the top-left of frame p, on top of whatever it already contains.
	 */
	private void updateBitmapOne(int p, String t) {
		Bitmap b = ResHandler.GetBitmap(t + ".png");
		Canvas c = new Canvas(bms[p]);
		c.drawBitmap(b, 0, 0, null);
	}

	private void updateBitmapGun() {
		for (int i = 0; i < 4; i++) updateBitmapOne(i, "player_gun");
	}

	/**
	 * Probes column xT + 3 in the top and bottom rows; values 0, 99, 100 and MapGame.HOLE pass.
	 * canMoveRight does the same with column xT + wT - 3.
	 */
	private boolean canMoveLeft() {
		if (xT + 3 == 0) return false;

		// trai 3 - phai 1
		int a;
		a = gv.map.maps[xT + 3][yT];
		if (a != 0 && (a != 99) && (a != 100) && (a != MapGame.HOLE)) return false;

		a = gv.map.maps[xT + 3][yT + hT - 1];
		if (a != 0 && (a != 99) && (a != 100) && (a != MapGame.HOLE)) return false;

		return true;
	}

	private void moveLeft() {
		// When blocked, nudges yT toward the nearest 16-pixel row. yT 35 has remainder 3 and moves
		// up, yT 45 has 13 and moves down, and remainder 8 stays.
		if (canMoveLeft()) xT--;
		else if (yT % 16 < 8) yT--;
		else if (yT % 16 > 8) yT++;
	}

	private boolean canMoveRight() {
		if (xT + wT - 3 >= MapGame.wT) return false;

		// trai 3 - phai 1
		int a;
		a = gv.map.maps[xT + wT - 3][yT];
		if (a != 0 && (a != 99) && (a != 100) && (a != MapGame.HOLE)) return false;

		a = gv.map.maps[xT + wT - 3][yT + hT - 1];
		if (a != 0 && (a != 99) && (a != 100) && (a != MapGame.HOLE)) return false;

		return true;
	}

	private void moveRight() {
		if (canMoveRight()) xT++;
		else if (yT % 16 < 8) yT--;
		else if (yT % 16 > 8) yT++;
	}

	/**
	 * Probes columns xT + 4 and xT + wT - 5 just below the feet. A blocking tile or an Enemy in
	 * the InHole state under either column supports the player.
	 */
	private boolean canFallDown() {
		if (yT + hT >= MapGame.hT) return false;
		int i = gv.map.maps[xT + 4][yT + hT];
		if (i != 0 && i != 100 && i != MapGame.HOLE) return false;

		i = gv.map.mapene[xT + 4][yT + hT];
		if (i < 0 && gv.sprites[-i] != null && ((Enemy) gv.sprites[-i]).status == Enemy.InHole) return false;

		i = gv.map.maps[xT + wT - 5][yT + hT];
		if (i != 0 && i != 100 && i != MapGame.HOLE) return false;

		i = gv.map.mapene[xT + wT - 5][yT + hT];
		if (i < 0 && gv.sprites[-i] != null && ((Enemy) gv.sprites[-i]).status == Enemy.InHole) return false;

		return true;
	}

	private boolean canMoveUp() {
		if (yT + hT - 1 < 0) return false;
		if (gv.map.maps[xT + wT / 2][yT + hT - 1] == 99) return true;
		return false;
	}

	private void moveUp() {
		yT--;
		// Centres on the tile column one pixel per step: xT 35 gives tile16X (35 + 8) / 16 * 16 =
		// 32, so xT becomes 34.
		int tile16X = (xT + wT / 2) / 16 * 16;
		if (xT < tile16X) xT++;
		else if (xT > tile16X) xT--;

		if (uping) frames = maps.get('U');
	}

	private boolean canMoveDown() {
		if (yT + hT >= MapGame.hT) return false;
		int map = gv.map.maps[xT + wT / 2][yT + hT];
		if (map == 99 || map == 0 || map == MapGame.HOLE) return true;
		return false;
	}

	private void moveDown() {
		yT++;
		int tile16X = (xT + wT / 2) / 16 * 16;
		if (xT < tile16X) {
			xT++;
		} else if (xT > tile16X) {
			xT--;
		}
		if (uping) frames = maps.get('U');

	}

	/**
	 * Reads the centre column of the bottom row and caches the result in a field as a side effect.
	 */
	private boolean isUping() {
		if (gv.map.maps[xT + wT / 2][yT + hT - 1] == 99) uping = true;
		else
			uping = false;
		return uping;
	}

	private boolean isClimbing() {
		if (gv.map.maps[xT + wT / 2][yT + hT - 1] == 100) climbing = true;
		else
			climbing = false;
		return climbing;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
		// Unlocking also resets the frame list to N, ending the dig animation.
		if (!this.lock) this.frames = maps.get('N');
	};
}
