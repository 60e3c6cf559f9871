package ixtebex.game.lode_runner;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    private SurfaceHolder mHolder;
    private GameView mySufaceView;
    private boolean running = false;
    static final long FPS = 60;
    public GameThread(GameView view) {

        this.mySufaceView = view;
    }

    public void setRunning(boolean run) {
        this.running = run;
    }

    @Override
    public void run() {
        while (running) {
            Canvas c = null;
            long tama = System.currentTimeMillis();
            mySufaceView.update();
            try {
                c = mHolder.lockCanvas();
                synchronized (mHolder) {
                    if (c != null)
                        mySufaceView.draw(c);
                }
            } finally {

                if (c != null) {
                    mHolder.unlockCanvasAndPost(c);
                }
            }
            tama = (1000 / FPS) - (System.currentTimeMillis() - tama);
            if (tama > 0)
                try {
                    sleep(tama);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

}
