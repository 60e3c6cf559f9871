/*
 * Shows a randomly chosen consolation line after a failed level. A press returns to the ready
 * screen for the same gv.app.level and picks a new line for the next time this screen appears.
 */
package screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import java.util.Random;

import res.ResHandler;

public class LoseScreen extends Screen {

    private String text;
    private String[] arr = {"i'm so sorry!", "SORRY!", "YOU FAILED",
            "please DON'T FAIL", "sorry you didn't pass level", "don't angry"};

    public LoseScreen(GameView gv) {
        super(gv);
        pa.setTypeface(ResHandler.GetTypeface("fonts/LodeRunnerC64.ttf"));
        pa.setColor(Color.WHITE);
        pa.setStyle(Paint.Style.FILL);
        pa.setTextSize(18);
        pa.setTextAlign(Paint.Align.CENTER);
        randomText();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, gv.w / 2.0f, gv.h / 2.0f, pa);
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gv.ready();
            // The line is picked after the switch, so it changes only between visits, never while
            // this screen is showing.
            randomText();
        }
    }

    private void randomText() {
        Random random = new Random();
        text = arr[random.nextInt(arr.length)];
    }
}
