/*
 * Runs a frame loop on its own thread that updates the view, draws it into a locked surface
 * canvas, then sleeps off the rest of the frame, until setRunning(false) is seen at the top of the
 * next pass.
 */
package ixtebex.game.lode_runner;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    private SurfaceHolder mHolder;
    private GameView gameView;
    private boolean running = false;
    static final long FPS = 60;
    public GameThread(GameView view) {

        this.gameView = view;
    }

    public void setRunning(boolean run) {
        this.running = run;
    }

    @Override
    public void run() {
        while (running) {
            Canvas c = null;
            long frameTime = System.currentTimeMillis();
            gameView.update();
            try {
                c = mHolder.lockCanvas();
                synchronized (mHolder) {
                    if (c != null)
                        gameView.draw(c);
                }
            } finally {

                if (c != null) {
                    mHolder.unlockCanvasAndPost(c);
                }
            }
            // 1000 / FPS is 16 ms in long arithmetic, so a frame that took 5 ms sleeps 11 ms and
            // one that took 20 ms does not sleep.
            frameTime = (1000 / FPS) - (System.currentTimeMillis() - frameTime);
            if (frameTime > 0)
                try {
                    sleep(frameTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

}
