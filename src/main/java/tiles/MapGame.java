/*
 * Level map: reads a level's tile file and path file from the app assets, draws each tile into one
 * background bitmap and builds a collision grid of 16x16 cells per tile. Grid values are positive
 * for solid tile numbers, zero for empty and negative for a sprite, where -i refers to
 * gv.sprites[i]; sprites use set and get on it. Loading also resets the coin counters, places the
 * player and spawns coins, traps, enemies and turtles. Each update wakes or sleeps sprites found
 * in columns at fixed distances either side of the player.
 */
package tiles;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import ixtebex.game.lode_runner.GameView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import res.ResHandler;

import sprites.Coin;
import sprites.Enemy;
import sprites.Sprite;
import sprites.SpriteMatrix;
import sprites.TntDestroyItem;
import sprites.Trap;
import sprites.Turtle;

public class MapGame extends Sprite {
	public static final int HOLE = 50;
	/**
	 * Sizes are static and reassigned by load, so every reader sees the latest level: the default
	 * 32x24 tiles give 512x384 cells and 1024x768 pixels.
	 */
	public static int H = 24;
	public static int W = 32;
	/**
	 * Pixels per collision cell when drawing.
	 */
	public static final int grid = 2;
	public static final int xStep = 16;
	public static final int yStep = 16;
	public static int wT = W * xStep;
	public static int hT = H * yStep;
	public static int w = wT * grid;
	public static int h = hT * grid;
	public int bkcolor;
	private Canvas canvas;
	private Paint paint = new Paint();
	/**
	 * maps is the collision grid indexed [xT][yT]; mapBig holds one value per tile from the path
	 * file.
	 */
	public int[][] maps;
	public int[][] mapsBonus;
	public int[][] mapene;
	public int mapBig[][];

	public MapGame(GameView gv) {
		super(gv);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(10);
		maps = new int[wT][hT];
		mapsBonus = new int[wT][hT];
		mapene = new int[wT][hT];
		mapBig = new int[W][H];
		bkcolors = new int[] { Color.BLACK, 0xFF5D94FB, 0xFF64B0FF, 0xFFB5EBF2,
				0xFF5E91FE, 0xFF907800 };
		paClear = new Paint();
		paClear.setStyle(Paint.Style.FILL);
		bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
	}

	/**
	 * Both maps/map<name>.txt and maps/map<name>_path.txt are read. An IOException is only
	 * printed, and if the first file fails, the path grid is not rebuilt.
	 */
	public void load(String map) {
		Scanner scanner = null;
		try {
			String str = "maps/map"+map+".txt";
			AssetManager assets = gv.getContext().getAssets();
			InputStream open = assets.open(str);
			scanner = new Scanner(open);
			load(scanner);
			scanner.close();
			str = "maps/map"+map+"_path.txt";
			open = assets.open(str);
			scanner = new Scanner(open);
			loadPath(scanner);
			scanner.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (scanner != null)
				scanner.close();
		}
	}

	/**
	 * A line starting with 'c' sets a background colour and 's' adds a decorative sprite from x, y
	 * and a file path; any other line is one comma-separated row of tile numbers.
	 */
	private void load(Scanner scanner) {
		// This local list shadows the field maps, which is why the grids below are reached through
		// this.maps.
		List<String[]> maps = new ArrayList<>();
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			switch (line.charAt(0)) {
			case 'c':
				bkcolor = Color.parseColor(line.substring(1));
				paClear.setColor(bkcolor);
				break;
			case 's':
				try {
					String[] split = line.split(" ");
					Sprite spr = new Sprite(gv);
					spr.x = Float.parseFloat(split[1]);
					spr.y = Float.parseFloat(split[2]);
					spr.setBitmap(BitmapFactory.decodeFile(split[3]));
					gv.lsspr.add(spr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				String[] split = line.split(",");
				maps.add(split);
				break;
			}
		}
		Random rand = new Random();
		bkcolor = bkcolors[rand.nextInt(bkcolors.length)];
		bkcolor = 0xFF5EB5AC;
		paClear.setColor(bkcolor);
		// The size comes from the row count and the first row's length: 24 rows of 32 numbers give
		// wT 512, hT 384 and a 1024x768 bitmap.
		H = maps.size();
		W = maps.get(0).length;
		hT = H * yStep;
		wT = W * xStep;
		mapBig = new int[W][H];
		this.maps = new int[wT][hT];
		this.mapsBonus = new int[wT][hT];
		this.mapene = new int[wT][hT];
		w = wT * grid;
		h = hT * grid;
		bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		canvas = new Canvas(bm);
		canvas.drawColor(bkcolor);
		// A fresh 160-slot sprite table; ids count up from 1, each spawn uses the next one, and a
		// sprite in slot i gets id -i.
		gv.sprites = new SpriteMatrix[160];
		id = 1;
		gv.app.coinPlayer=0;
		gv.app.coin=0;
		int tile=0;
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				tile = Integer.parseInt(maps.get(y)[x]);
				// Tile numbers are compared with char literals by their codes, e.g. 'N' is 78.
				switch (tile) {
				// drawn only, not solid
				case 'L'://76
				case 105:
				case 'm':
				case 'n':
				case 'o':
				case 'p':
				case 'q':
				case 'r':
				case 's':
				case 't':
				case 'u':
				case 'v':
				case 'w':
				case 'x':
				case 129:
				case 130:
				case 131:
					drawTile(x, y, tile);
					break;
				case 'N'://78	
					gv.app.coin++;
					new Coin(gv, id++, x * xStep, y * yStep);
					drawTile(x, y, 0);
					break;
				case 100:
					// only the bottom row of the tile is solid
					for (int xT = x * xStep; xT < x * xStep + xStep; xT++) {
						// For y = 3 this is cell row 63, the last of the tile's 16 rows.
						this.maps[xT][(y + 1) * yStep - 1] = tile;
					}
					drawTile(x, y, tile);
					break;
				case 217:
					gv.player.xT = x * xStep;
					gv.player.yT = y * yStep;
					gv.player.reset();
					break;
				case 236:
					// Trap tiles are drawn and made solid as tile 4, and the Trap is centred on
					// them.
					tile = 4;
					drawTile(x, y, tile);
					setTile(x, y, tile);
					gv.sprites[id] = new Trap(gv,x*xStep,y*yStep);
					gv.sprites[id].id=-id;
					id++;
					break;
				case 229:
					gv.sprites[id] = new Enemy(gv);
					gv.sprites[id].xT = x * xStep;
					gv.sprites[id].yT = y * yStep;
					gv.sprites[id].id = -id;
					id++;
					break;
				case 230:
					gv.sprites[id] = new Turtle(gv);
					gv.sprites[id].xT = x * xStep;
					gv.sprites[id].yT = y * yStep;
					gv.sprites[id].id = -id;
					// Writing the footprint now puts the turtle on the grid before its first
					// update, where the wake and sleep scan can find it.
					gv.sprites[id].trace();
					id++;
					break;
				default:
					drawTile(x, y, tile);
					setTile(x, y, tile);
					break;
				}
			}
		}
	}

	/**
	 * This must run after load(Scanner), since it reuses W and H from the tile file: value 1
	 * becomes 0, 2 stays 2 and anything else becomes 1.
	 */
	private void loadPath(Scanner scanner) {
		List<String[]> maps = new ArrayList<>();
		while (scanner.hasNextLine()) {
			String[] split = scanner.nextLine().split(",");
			maps.add(split);
		}
		mapBig = new int[W][H];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int tile = Integer.parseInt(maps.get(y)[x]);
				switch (tile) {
				case 1:
					mapBig[x][y] = 0;
					break;
				case 2:
					mapBig[x][y] = 2;
					break;
				default:
					mapBig[x][y] = 1;
					break;
				}
			}
		}
	}

	/**
	 * Fills all 16x16 collision cells of tile (x, y) with one value.
	 */
	public void setTile(int x, int y, int name) {
		for (int xT = x * xStep; xT < x * xStep + xStep; xT++) {
			for (int yT = y * yStep; yT < y * yStep + yStep; yT++) {
				maps[xT][yT] = name;
			}
		}
	}

	/**
	 * tileID is a 1-based index into the 16x16 tiles of tiles.png, read row by row and drawn at
	 * double size; zero or less paints the tile in the background colour. With a 160-pixel-wide
	 * sheet, tileID 4 is column 3 of row 0, source (48,0)-(64,16), and tile (2,1) lands at
	 * (64,32)-(96,64). The canvas is assigned only in load(Scanner).
	 */
	public void drawTile(int x, int y, int tileID) {
		if (tileID > 0) {
			tileID--;
			Bitmap tiles = ResHandler.GetBitmap("tiles.png");
			int w = tiles.getWidth();
			int h = tiles.getHeight();
			int tileX = w / xStep;
			int tileY = h / yStep;
			int tileyIMG = tileID / tileX;
			int tilexIMG = tileID % tileX;
			Rect src = new Rect(tilexIMG * xStep, tileyIMG * yStep, tilexIMG
					* xStep + xStep, tileyIMG * yStep + yStep);
			Rect dest = new Rect(x * xStep * grid, y * yStep * grid, x * xStep
					* grid + xStep * grid, y * yStep * grid + yStep * grid);
			canvas.drawBitmap(tiles, src, dest, null);
		} else {
			Rect dest = new Rect(x * xStep * grid, y * yStep * grid, x * xStep
					* grid + xStep * grid, y * yStep * grid + yStep * grid);
			canvas.drawRect(dest, paClear);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bm, 0, 0, null);
	}

	/**
	 * Out-of-range writes are ignored.
	 */
	public void set(int xT, int yT, int val) {
		if (xT < 0 || xT >= wT)
			return;
		if (yT < 0 || yT >= hT)
			return;
		maps[xT][yT] = val;
	}

	public void setBonus(int xT, int yT, int val) {
		if (xT < 0 || xT >= wT)
			return;
		if (yT < 0 || yT >= hT)
			return;
		mapsBonus[xT][yT] = val;
	}

	@Override
	public void update() {
		// sprites crossing the inner columns wake up, the outer columns put them to sleep
		int wakeLeft = gv.player.xT - 70 * MapGame.grid;

		int sleepLeft = wakeLeft - 32 * MapGame.grid;

		int wakeRight = gv.player.xT + 70 * MapGame.grid;

		int sleepRight = wakeRight + 32 * MapGame.grid;
		// With the player at xT 300, the wake columns are 160 and 440 and the sleep columns 96 and
		// 504; every row of these four columns is checked for sprite ids.
		for (int i = 0; i < MapGame.hT; i++) {
			int id = get(wakeRight, i);
			if (id < 0) {
				if (gv.sprites[-id] != null)
					gv.sprites[-id].sleep = false;
			}

			id = get(sleepRight, i);
			if (id < 0) {
				if (gv.sprites[-id] != null)
					gv.sprites[-id].sleep = true;
			}

			id = get(wakeLeft, i);
			if (id < 0) {
				if (gv.sprites[-id] != null)
					gv.sprites[-id].sleep = false;
			}
			id = get(sleepLeft, i);
			if (id < 0) {
				if (gv.sprites[-id] != null)
					gv.sprites[-id].sleep = true;
			}
		}
	}

	/**
	 * Anything outside the grid reads as 0, so the map edge never counts as a wall.
	 */
	public int get(int xT, int yT) {
		if (xT < 0)
			return 0;
		if (xT >= wT)
			return 0;
		if (yT < 0)
			return 0;
		if (yT >= hT)
			return 0;
		return maps[xT][yT];
	}

	public int getBonus(int xT, int yT) {
		if (xT < 0)
			return 0;
		if (xT >= wT)
			return 0;
		if (yT < 0)
			return 0;
		if (yT >= hT)
			return 0;
		return mapsBonus[xT][yT];
	}

	/**
	 * Spawns nine TntDestroyItem at the tile's pixel centre, e.g. (112,80) for tile (3,2), then
	 * clears the tile's drawing and collision cells.
	 */
	public void destroyTile(int x, int y, int[] item) {
		for (int i = 0; i < 9; i++) {
			new TntDestroyItem(gv, x * xStep*2 + 16, y * yStep*2 + 16,
					item);
		}
		drawTile(x, y, 0);
		setTile(x, y, 0);
	}

	/**
	 * Background palette, and the fill paint used to clear tiles, whose colour load sets to
	 * bkcolor.
	 */
	private int[] bkcolors;
	private Paint paClear;
}
