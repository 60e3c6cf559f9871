/*
 * An enemy that chases the player over a fine grid (xT, yT), whose 16×16 blocks form the big cells
 * of mapBig. Each timed step moves one fine unit in the current direction, or falls when
 * unsupported, and keeps its footprint in mapene set to its id. When it lands on a big-cell
 * boundary or is blocked, it re-plans with a breadth-first search toward the player's cell and
 * picks a new direction. status switches between running, sinking into a HOLE with a countdown,
 * and climbing back out.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import ixtebex.game.lode_runner.GameView;
import ixtebex.game.lode_runner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import res.ResHandler;

import sounds.Sound;

import tiles.MapGame;

public class Enemy extends SpriteMatrix {
	/**
	 * Status values: 0 is running, InHole is sinking and waiting, and EscHole is climbing out.
	 */
	public static final int InHole = 1;
	private static final int EscHole = 2;
	public int status;
	private int tInHole;
	/**
	 * The position at the start of a step, used to detect that no move happened.
	 */
	private int xTo, yTo;

	private int space = 0;
	private List<Point> path = new ArrayList<>();
	private boolean destroied = false;
	private boolean uping = false;
	private boolean climbing = false;
	private Random rd = new Random();
	private int BOARD_COL = MapGame.W;
	private int BOARD_ROW = MapGame.H;

	public Enemy(GameView gv) {
		super(gv);
		this.wT = 16;
		this.hT = 16;
		this.w = 32;
		this.h = 32;
		dst = new Rect();
		// Move codes are 0 up, 1 right, 2 down and 3 left; the enemy starts left or right at
		// random.
		this.move  = rd.nextBoolean()?3:1;

		bms = new Bitmap[7];
		for (int i=0; i<7; i++) {
			bms[i] =ResHandler.GetBitmap("enemy"+i+".png");
		}

		bm = bms[0];
		src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		dst = new Rect();

		// With dt at 0, logic runs on every update in which at least one millisecond has passed.
		// Animation advances only after more than 100 ms.
		dt = 0;
		dtdraw = 100;

		maps = gv.loadSetting("enemy.txt");
		frames = maps.get('M');

		pa.setStyle(Paint.Style.STROKE);
		pa.setStrokeWidth(2);
		pa.setColor(0xFF7B4720);
	}

	@Override
	public void draw(Canvas canvas) {

		x = xT*2 + w/2;
		y = yT*2 + h/2;
		dst.left = (int)(x - w/2);
		dst.top = (int)(y - h/2);

		dst.right = dst.left + w;
		dst.bottom = dst.top + h;

		if (flip) {
			canvas.save();
			canvas.scale(-1, 1, dst.left + dst.width()/2, dst.top);
			canvas.drawBitmap(bm, src, dst, null);
			canvas.restore();

		} else {
			canvas.drawBitmap(bm, src, dst, null);
		}
	}

	private boolean isUping() {
		// Tests the fine cell at the horizontal center of the footprint's bottom row.
		if (gv.map.maps[xT+wT/2][yT+hT-1] == 99) {
			uping = true;
		} else {
			uping = false;
		}
		return uping;
	}

	private boolean isClimbing() {
		// Checks the footprint's bottom row first, then the row just below it unless that row is
		// past the map bottom.
		climbing = gv.map.maps[xT+wT/2][yT+hT-1] == 100;
		if (!climbing) {
			if (yT+hT>=MapGame.hT) {
				climbing = false;
			} else {
				climbing = gv.map.maps[xT+wT/2][yT+hT] == 100;
			}
		}
		return climbing;
	}

	@Override
	public void update() {
		if (destroied) return;

		if ((System.currentTimeMillis() - t) > dt) {
			t = System.currentTimeMillis();

			xTo = xT;
			yTo = yT;

			switch (this.status) {
				case 0:
					// run

					if (isUping()||isClimbing()||crashDown()) {
						switch (move) {
							case 0:
								// len
								if (canMoveUp())
									moveUp();
								break;
							case 1:
								// sang phai
								flip = false;
								if (canMoveRight())
									moveRight();
								break;
							case 2:
								// xuong 
								if (canMoveDown())
									moveDown();
								break;
							case 3:
								// sang trai 
								flip = true;
								if (canMoveLeft())
									moveLeft();
								break;
						}
					} else {
						// roi col 1;
						moveDown();
					}
					// Re-plans only when aligned to a big cell (after the hole check), or when the
					// step left the position unchanged because the way was blocked.
					if (xT%16==0 && yT%16==0) {
						  checkInHole();
						  if (status==0) {
							  updateBigTile();
							  findPlayer();
							  getMoveDirection();
						  }
					  } else {
						 if (xTo==xT && yTo==yT) {
							updateBigTile();
							findPlayer();
							getMoveDirection();
						 }
					 } break;
					 
				case InHole:
					// in hole
					if (crashBottomHole() == false) {
						moveDown();
					}
					// tInHole counts logic steps, not milliseconds, starting from the 100 set by
					// checkInHole.
					tInHole--;
					if (tInHole<=0) {
						status = EscHole;
					} break;
					// esc hole
				case EscHole:
					if (canMoveUp())
						moveUp();
					else 
						if (gv.map.maps[xT+wT/2][yT+hT/2] != MapGame.HOLE) {
							updateBigTile();
							findPlayer();
							getMoveDirection();
							status = 0;
						}break;
			}
		}

		if ((System.currentTimeMillis() - tdraw) > dtdraw) {
			tdraw = System.currentTimeMillis();

			// The animation set is chosen before the frame advances, and iframe wraps if the new
			// set is shorter.
			updateUI();

			iframe++;
			if (iframe >= frames.length)
				iframe = 0;
			bm = bms[frames[iframe]];
		}
	}

	private void updateBigTile() {
		// The big cell is the one holding the footprint center; for example, xT 40 gives (40+8)/16
		// = 3.
		xTBig = (xT + wT/2)/16;
		yTBig = (yT + hT/2)/16;
	}

	private void updateUI() {
		if (isUping()) {
			if (move==0||move==2 )
				frames = maps.get('U');
		} else {
			if (isClimbing()) {
				frames = maps.get('C');
			}else{
				frames = maps.get('M');
			}
		}
	}

	@Override
	public void destroy(SpriteMatrix p1) {
		// The footprint is cleared from mapene before yT is reset, so no id is left at the old
		// spot.
		Sound.PLAY(R.raw.crash2);
		removeAll();
		yT = 0;
	}

	private void removeAll() {
		for (int x=0; x<wT; x++) {
			for (int y=0; y<hT; y++) {
				gv.map.mapene[xT+x][yT+y] = 0;
			}
		}
	}

	private void checkInHole() {
		if (status==0) {
			int left = crashMap(xT, yT+hT);
			int right = crashMap(xT+wT-1, yT+hT);
			// Sinking starts only when both cells under the bottom corners are HOLE and the way
			// down is free. The path is dropped so the enemy re-plans on escape.
			if (left==MapGame.HOLE && right==MapGame.HOLE) {
				if (canMoveDown()) {
					status = InHole;
					tInHole = 100;
					path.clear();
				}
			}
			return;
		}
	}

	private boolean crashBottomHole() {
		if (yT+hT >= MapGame.hT)
			return true;

		// The enemy keeps sinking only while the cell below its center is a HOLE not occupied in
		// mapene.
		if (gv.map.maps[xT+wT/2][yT+hT] == MapGame.HOLE
			&& gv.map.mapene[xT+wT/2][yT+hT] == 0) {
			return false;
		}
		return true;
	}

	private void findPlayer() {
		path = findPath(gv.map.mapBig, xTBig, yTBig, gv.player.xTBig, gv.player.yTBig);
	}

	private void getMoveDirection() {
		if (path.size()>0) {
			// findPath's list begins with the enemy's own cell, so leading points equal to the
			// current cell are dropped first. Horizontal differences are checked before vertical
			// ones.
			while (path.size()>0) {
				Point p = path.get(0);
				if (xTBig == p.x && yTBig == p.y) {
					path.remove(p);
				} else {
					if (xTBig<p.x) { move = 1; break; }		// sang phai
					if (xTBig>p.x) { move = 3; break; }		// sang trai
					if (yTBig<p.y) { move = 2; break; } 		// xuong
					if (yTBig>p.y) {
						move = 0;								// len
						// This uses the climbing flag cached by the last isClimbing call; if the
						// enemy cannot go up, it steps down one unit instead.
						if (climbing) {
							if (canMoveUp()==false) {
								this.moveDown();
							}
						}
						break;
					}
				}
			}
		} else {
			// With no route, the enemy picks a random direction that fits the terrain; if no case
			// applies, move is kept.
			if (isClimbing()) {
				this.move  = rd.nextBoolean()?3:1;
			} else if (isUping()) {
				this.move = rd.nextBoolean()?0:2;
			} else if (crashDown()) {
				this.move  = rd.nextBoolean()?3:1;

			}
		}
	}

	/**
	 * A breadth-first search runs from the target back to the start, so each prev entry points one
	 * step closer to the target. prevCol -1 marks unvisited and -2 marks the target. For example,
	 * start (2,5) and target (4,5) on an open row give [(2,5), (3,5), (4,5)]. Start equal to
	 * target gives just that cell, and no route gives an empty list.
	 */
	private List<Point> findPath(int [][] maps, int clFrom, int rwFrom,
								int clTo, int rwTo) {
		List<Point> result = new ArrayList<>();
		final int RIGHT = 0;
		final int DOWN = 1;
		final int LEFT = 2;
		final int UP = 3;

		if (clFrom==clTo && rwFrom==rwTo) {
			result.add(new Point(clFrom, rwFrom));
			return result;
		}

		int prevCol[][] = new int[BOARD_COL][BOARD_ROW];
		int prevRow[][] = new int[BOARD_COL][BOARD_ROW];
		boolean stop = false;
		List<Integer> queueCol = new ArrayList<>();
		List<Integer> queueRow = new ArrayList<>();
		int q0Col;
		int q0Row;
		queueCol.add(clTo);
		queueRow.add(rwTo);
		for (int i=0; i<BOARD_COL; i++)
			for (int j=0; j<BOARD_ROW; j++)
				prevCol[i][j] = -1;
		prevCol[clTo][rwTo] = -2;

		while (queueCol.size()>0 && !stop) {
			q0Col = queueCol.get(0);
			q0Row = queueRow.get(0);
			queueCol.remove(0);
			queueRow.remove(0);
			for (int n=0; n<4; n++) {
				int nextCol = q0Col;
				int nextRow = q0Row;
				switch (n) {
					case RIGHT:
						nextCol++;
						break;
					case DOWN:
						nextRow++;
						break;
					case LEFT:
						nextCol--;
						break;
					case UP:
						nextRow--;
						break;
				}

				// The start cell is accepted before the bounds and passability checks, so its own
				// map code does not matter.
				if (nextCol==clFrom && nextRow==rwFrom) {
					stop = true;
					prevCol[nextCol][nextRow] = q0Col;
					prevRow[nextCol][nextRow] = q0Row;
					
					break;
				}
				// A cell is open if its code is 0, or if it is 2 and was entered from the cell
				// below it. Because the search runs backward, the enemy leaves a 2 cell only
				// downward.
				if (isInside(nextCol, nextRow) && 
					prevCol[nextCol][nextRow] == -1 && (maps[nextCol][nextRow]==0 || (maps[nextCol][nextRow]==2&&nextRow<q0Row))) {

					queueCol.add(nextCol);
					queueRow.add(nextRow);
					prevCol[nextCol][nextRow] = q0Col;
					prevRow[nextCol][nextRow] = q0Row;
				}
			}
		}

		// no route to the start cell
		if (!stop)
			return result;

		// path
		while(true) {
			// Follows prev links from the start to the target, adding each cell.
			result.add(new Point(clFrom, rwFrom));
			int c = prevCol[clFrom][rwFrom];
			if (c == -2)
				break;
			rwFrom = prevRow[clFrom][rwFrom];
			clFrom = c;
		}
		return result;
	}

	private boolean isInside(int x, int y) {
		return x>=0 && x<BOARD_COL && y>=0 && y<BOARD_ROW;
	}

	private void moveLeft() {
		// xT is decremented first, so xT+wT is the old rightmost column being cleared. At the left
		// edge the footprint stays unchanged.
		if (--xT<0) {
			xT = 0;
			return;
		}else {
			for (int y=0; y<hT; y++) {
				gv.map.mapene[xT+wT][yT+y] = 0;
				gv.map.mapene[xT][yT+y] = id;
			}
		}
	}

	private void moveRight() {
		if (xT+wT>=MapGame.wT)
			return;

		// Clears the old leftmost column and marks the new right one before xT advances.
		for (int y=0; y<hT; y++) {
			gv.map.mapene[xT][yT+y] = 0;
			gv.map.mapene[xT+wT][yT+y] = id;
		}

		xT++;
	}

	private void moveUp() {
		// There is no bounds check here; callers test canMoveUp first.
		yT--;
		for (int x=0; x<wT; x++) {
			gv.map.mapene[xT+x][yT+hT] = 0;
			gv.map.mapene[xT+x][yT] = id;
		}
	}

	/**
	 * There is no bounds check here; the falling branch relies on crashDown having ruled out the
	 * map bottom.
	 */
	private void moveDown() {
		for (int x=0; x<wT; x++) {
			gv.map.mapene[xT+x][yT] = 0;
			gv.map.mapene[xT+x][yT+hT] = id;
		}
		yT++;
	}

	private boolean crashDown() {
		if (yT+hT >= MapGame.hT)
			return true;

		// The enemy counts as supported unless both cells under its bottom corners are 0 or 100.
		int left = gv.map.maps[xT][yT+hT];
		if (left!=0 && left!=100)
			return true;

		int right = gv.map.maps[xT+wT-1][yT+hT];
		if (right!=0 && right!=100)
			return true;

		return false;
	}

	private boolean canMoveUp() {
		if (yT-1 < 0) {
			return false;
		}

		int left = gv.map.maps[xT][yT-1];
		if (left!=0 && left!=MapGame.HOLE && left!=99 && left!=100)
			return false;

		int right = gv.map.maps[xT+wT-1][yT-1];
		if (right!=0 && right!=MapGame.HOLE && right!=99 && right!=100)
			return false;

		// Both cells above the top corners must be passable, and the footprint's bottom-center
		// cell must be non-zero.
		if (gv.map.maps[xT+wT/2][yT+hT-1]==99)
			return true;

		return gv.map.maps[xT+wT/2][yT+hT-1] != 0;
	}

	private boolean canMoveRight() {
		if (xT+wT>=MapGame.wT) {
			return false;
		}

		// The column just outside the right edge must be 0, 99 or 100 at both the top and bottom
		// rows.
		int top = gv.map.maps[xT+wT][yT];
		if (top!=0 && top!=99 && top!=100)
			return false;

		int bottom = gv.map.maps[xT+wT][yT+hT-1];
		if (bottom!=0 && bottom!=99 && bottom!=100)
			return false;

		return true;
	}

	private boolean canMoveLeft() {
		if (xT==0) {
			return false;
		}

		int top = gv.map.maps[xT-1][yT];
		if (top!=0 && top!=99 && top!=100)
			return false;

		int bottom = gv.map.maps[xT-1][yT+hT-1];
		if (bottom!=0 && bottom!=99 && bottom!=100)
			return false;

		return true;
	}


	private boolean canMoveDown() {
		if (yT+hT >= MapGame.hT)
			return false;

		// Another enemy under either bottom corner blocks descent.
		if ((gv.map.mapene[xT][yT+hT]) != 0)
			return false;
		if ((gv.map.mapene[xT+wT-1][yT+hT]) != 0)
			return false;


		int bitMap = gv.map.maps[xT+wT/2][yT+hT];

		return (bitMap==99 || bitMap==100|| bitMap==0 || bitMap == MapGame.HOLE);
	}
}
