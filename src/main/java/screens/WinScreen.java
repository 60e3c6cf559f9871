/*
 * Shows a randomly chosen praise line after a level is cleared; a press advances gv.app.level and
 * returns to the ready screen.
 */
package screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import java.util.Random;

import res.ResHandler;

public class WinScreen extends Screen {

    private String text;
    private String[] arr = {"WELL DONE", "Good for you",
            "Congratulations", "Good job", "Way to go", "Bravo!",
            "Let\ufffds hear it for you", "Hats off to you"};

    public WinScreen(GameView gv) {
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
            // The advance is capped at unlock_level. Level 4 with unlock_level 4 becomes 5, is set
            // back to 4, and the same stage is offered again; with unlock_level 7 it stays at 5.
            gv.app.level++;
            if (gv.app.level > gv.app.unlock_level)
                gv.app.level = gv.app.unlock_level;
            gv.ready();
            // Chooses a new line for the next visit, not for the one just ending.
            randomText();
        }
    }

    private void randomText() {
        Random random = new Random();
        text = arr[random.nextInt(arr.length)];
    }
}
