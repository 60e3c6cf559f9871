/*
 * Title screen. It loads the map named "top" once; each draw then paints that map's bitmap, the
 * player's title pose and the game title. Releasing a touch moves on to the level picker through
 * gv.level().
 */
package screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import res.ResHandler;

import tiles.MapGame;

public class TopScreen extends Screen {

    private MapGame map;

    public TopScreen(GameView gv) {
        super(gv);
        pa.setTypeface(ResHandler.GetTypeface("fonts/LodeRunnerC64.ttf"));
        map = new MapGame(gv);
        map.load("top");
        pa.setColor(Color.WHITE);
        pa.setTextSize(64);
        pa.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(map.bm, 0, 0, null);
        // Drawn after the map, so the player appears over the background and under the title text.
        gv.player.drawForTop(canvas);
        canvas.drawText("LODE RUN", gv.w / 2.0f, gv.h / 2.0f, pa);
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gv.level();
        }
    }
}
