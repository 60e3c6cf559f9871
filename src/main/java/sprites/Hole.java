/*
 * Implements a dug hole that temporarily replaces a map tile. The constructor saves the tile
 * value, writes MapGame.HOLE and starts the 'M' frames. update counts down a 300-tick life: it
 * unlocks the player at 270, switches to the 'R' frames at 10, and destroys the hole below 0.
 * destroy destroys any sprite recorded in the cell and writes the saved value back.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import ixtebex.game.lode_runner.GameView;

import tiles.MapGame;

public class Hole extends SpriteMatrix {

	private int live = 300;
	private int value;
	private int mapTileX;
	private int mapTileY;

	public Hole(GameView gv, final int x, final int y) {
		super(gv);

		value = gv.map.get(x, y);

		// quan trong viec set mapTileX va mapTileX sai bi mat gach
		mapTileX = x / 16;
		mapTileY = y / 16;

		xT = x;
		yT = y;
		wT = 16;
		hT = 16;

		pa.setStyle(Paint.Style.STROKE);
		
		gv.map.setTile(mapTileX, mapTileY, MapGame.HOLE);//duc lo
		gv.map.drawTile(mapTileX, mapTileY, 0);//set mau

		initBitmapsBorderSetting("brick", 4);
		frames = maps.get('M');
		// The destination is at double scale: xT 32, yT 48 gives a rectangle from 64, 96 to 96,
		// 128.
		dst = new Rect(xT * 2, yT * 2, (xT + wT) * 2, (yT + hT) * 2);
		dt = 96;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bm, src, dst, null);
	}

	@Override
	public void update() {
		if (live < 0) destroy(null);
		else live--;
		if (live == 270) {
			gv.player.setLock(false);
		}
		if (live == 10) {
			frames = maps.get('R');
			iframe = 0;
		}
		// Frames stop at the last one instead of looping, and step at most once every 96 ms.
		if (iframe < frames.length - 1 && System.currentTimeMillis() - t > dt) {
			t = System.currentTimeMillis();
			super.nextFrame();
		}
	}

	@Override
	public void destroy(SpriteMatrix sd) {
		//check thang dang nam tren lo
		int id = -gv.map.mapene[xT][yT];
		// Only a positive id inside the sprite array is looked up, so an empty cell or non-sprite
		// value is ignored.
		if (id<gv.sprites.length && id>0) 
			if (gv.sprites[id]!=null) gv.sprites[id].destroy(null);
		
		gv.spriteseffect.remove(this);
		
		//fix lo
		gv.map.setTile(mapTileX, mapTileY, value);
		gv.map.drawTile(mapTileX, mapTileY, value);
	}
	;
}
