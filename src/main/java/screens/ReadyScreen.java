/*
 * Draws the current stage number on black before play starts; a press calls gv.play().
 */
package screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import res.ResHandler;

public class ReadyScreen extends Screen {

    public ReadyScreen(GameView gv) {
        super(gv);
        pa.setTypeface(ResHandler.GetTypeface("fonts/LodeRunnerC64.ttf"));
        pa.setTextSize(16);
        pa.setColor(Color.WHITE);
        pa.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // Reads gv.app.level on every draw, so it shows whichever level the level, win or lose
        // screen set last.
        canvas.drawText("statge " + gv.app.level, gv.w / 2.0f, gv.h / 2.0f, pa);
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gv.play();
        }
    }
}
