/*
 * Hosts the game as a full-screen activity whose only content is a GameView, sends volume keys to
 * the music stream, and ties the view's frame loop to the lifecycle: pause stops it, resume
 * restarts it, and destroy drops frame callbacks still queued on the view's handler.
 */
package ixtebex.game.lode_runner;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import settings.GameSetting;

public class GameActivity extends Activity {
    private GameView gv;
    public GameSetting setting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        gv = new GameView(this);

        setContentView(gv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Status 100 is the top screen, where keys get default handling; any other screen except
        // play (0) returns to the top screen on a key, while keys during play are ignored.
        if (gv.status == 100) return super.onKeyDown(keyCode, msg);
        if (gv.status != 0) gv.status = 100;
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        gv.running(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gv.running(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gv.handler.removeCallbacksAndMessages(null);
    }
}
