/*
 * Loads bitmaps and typefaces from the app assets through GameApp.CTX and caches each one by file
 * name in static maps. Repeated requests for the same name then return the same object.
 */
package res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import ixtebex.game.lode_runner.GameApp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResHandler {

    private static Map<String, Bitmap> BMPS = new HashMap<String, Bitmap>();
    private static Map<String, Typeface> TFS = new HashMap<String, Typeface>();

    /**
     * On an IOException the error is printed, null is returned and nothing is cached, so a later
     * call tries to load the file again.
     */
    public static Bitmap GetBitmap(String filename) {
        Bitmap bmp = BMPS.get(filename);
        if (bmp == null) {
            try (InputStream stream = new BufferedInputStream(GameApp.CTX.getAssets().open(filename))) {
                bmp = BitmapFactory.decodeStream(stream);
                BMPS.put(filename, bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    public static Typeface GetTypeface(String filename) {
        Typeface tf = TFS.get(filename);
        if (tf == null) {
            tf = Typeface.createFromAsset(GameApp.CTX.getAssets(), filename);
            TFS.put(filename, tf);
        }
        return tf;
    }
}
