/*
 * Base for full-screen states: a Sprite with a shared Paint and an onTouch that ignores events
 * until a subclass overrides it.
 */
package screens;

import android.graphics.Paint;
import android.view.MotionEvent;

import ixtebex.game.lode_runner.GameView;

import sprites.Sprite;

public class Screen extends Sprite {

    protected Paint pa = new Paint();

    public Screen(GameView gv) {
        super(gv);

    }

    public void onTouch(MotionEvent event) {
    }
}
