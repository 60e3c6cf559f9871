/*
 * A heads-up display showing the level number at top left and, at top right, a coin icon with
 * collected/total coins right-aligned against the icon's left edge.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import ixtebex.game.lode_runner.GameView;

import res.ResHandler;

public class GameInformation extends Sprite {
	public GameInformation(GameView gv) {
		super(gv);
		bm = ResHandler.GetBitmap("coin0.png");
		pa.setStyle(Paint.Style.FILL_AND_STROKE);
		pa.setColor(0xFFECFBF8);
		pa.setTypeface(ResHandler.GetTypeface("fonts/LodeRunnerC64.ttf"));
		// Text size equals the icon height, so drawing at baseline h lines the text up with the
		// icon.
		pa.setTextSize(bm.getHeight());

		h = bm.getHeight();
		w = bm.getWidth();
	}

	@Override
	public void draw(Canvas canvas) {
		pa.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("level " + gv.app.level, 2, h, pa);

		pa.setTextAlign(Paint.Align.RIGHT);
		canvas.drawBitmap(bm, gv.w - w - 2, 2, null);

		canvas.drawText(gv.app.coinPlayer + "/" + gv.app.coin + " ", gv.w - w - 2, h,	pa);

	}
}
