/*
 * Rotating arm of six hazard points that sweeps around a fixed centre and stamps its footprint
 * into the shared collision grid. The constructor puts every point on the centre and picks a
 * random start angle and spin direction. Each update clears the previous footprint, moves the
 * angle one degree, places the points along the arm and writes the new footprint. draw renders a
 * 2x-scaled bitmap at each point. Positions are kept twice: pixel coordinates for drawing and
 * halved grid cells for collision.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import ixtebex.game.lode_runner.GameView;

import java.util.Random;

import res.ResHandler;

public class Trap extends SpriteMatrix{
	private Point[] points;
	private PointF[] pointfs;
	private int len=6;
	private Bitmap trapBitmap;
	public Trap(GameView gv,int x,int y) {
		super(gv);
		pointfs=new PointF[len];
		points=new Point[len];
		type=2;
		// x and y arrive as the tile's top-left cell, and adding 8 moves to the centre of a
		// 16-cell tile: tile (3,2), passed as (48,32), gives cells (56,40) and pixels (113,81).
		int xT=x+8;
		int yT=y+8;
		this.xT=xT;
		this.yT=yT;
		// Pixel centre is twice the map cell plus one, matching the grid factor of 2 used to draw
		// the map.
		this.x=xT*2+1;
		this.y=yT*2+1;
		trapBitmap = ResHandler.GetBitmap("trapA.png");
		for (int i = 0; i < pointfs.length; i++) {
				pointfs[i]=new PointF(this.x,this.y);
				points[i]=new Point(xT,yT);
		}
		// Random start angle and spin direction
        Random rnd = new Random();
        a = rnd.nextInt(360);
        va = rnd.nextBoolean() ? 1.0f : -1.0f;
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < pointfs.length; i++) {
			canvas.save();
			canvas.scale(2, 2, pointfs[i].x, pointfs[i].y);
			canvas.drawBitmap(trapBitmap, pointfs[i].x-4, pointfs[i].y-4, null);
			canvas.restore();
		}
	}

    @Override
    public void update() {
        //roll the sprite
    	remove();
    	
        a += va;
        double angleRadian = Math.toRadians(a);
        double angleRadianCos = Math.cos(angleRadian);
        double angleRadianSin = Math.sin(angleRadian);
        // Points sit 16 pixels (8 cells) apart, so at angle 0 the last point, i=5, lies 80 pixels
        // or 40 cells right of the centre.
        double n = 16;
        double cos = angleRadianCos * n;
        double sin = angleRadianSin * n;
		for (int i = 0; i < pointfs.length; i++) {
			pointfs[i].x=(float) (x + i * cos);
			pointfs[i].y=(float) (y + i * sin);
			points[i].x=(int) (pointfs[i].x/2);
			points[i].y=(int) (pointfs[i].y/2);
		}
		trace();
    }

	@Override
	public void trace() {
        for (int i = 0; i < points.length; i++) {
        	// Each point marks a 6x6 block of cells, offsets -2 to 3.
        	for (int j = -2; j < 4; j++) {
	        	for (int k = -2; k < 4; k++) {
	        		trace(points[i].x+j, points[i].y+k);
				}
			}
		}
	}

	@Override
	protected void trace(int xT,int yT) {
		int crash=gv.map.get(xT, yT);
		// Only empty cells are claimed, so walls and other sprites keep their values; remove
		// likewise clears only cells holding this id.
		if(crash == 0)
			gv.map.set(xT, yT, id);
	}
	
	@Override
	public void remove() {
        for (int i = 0; i < points.length; i++) {
        	for (int j = -2; j < 4; j++) {
	        	for (int k = -2; k < 4; k++) {
	        		remove(points[i].x+j, points[i].y+k);
				}
        	}
		}
	}

	@Override
	protected void remove(int xT,int yT) {
		int crashId=gv.map.get(xT, yT);
		if(crashId == id)
			gv.map.set(xT, yT, 0);
	}

}
