/*
 * Holds app-wide progress and stores the unlocked level and score in private shared preferences;
 * load must run before save, because load is what opens the preferences object that save writes
 * through.
 */
package ixtebex.game.lode_runner;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import sounds.Sound;

public class GameApp extends Application {
    public static Context CTX;
    public static final boolean MAKE= false;
    private SharedPreferences prefs = null;
    public int coin;
    public int coinPlayer;
    public int level;
    public int unlock_level;
    public int score;
    public void onCreate() {
        super.onCreate();
        CTX= getApplicationContext();
        Sound.INIT();
    }

    public void save(){
        SharedPreferences.Editor edit= prefs.edit();
        edit.putInt("unlock_level",unlock_level);
        edit.putInt("score",score);
        edit.commit();
    }
    public void load(){
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        unlock_level=prefs.getInt("unlock_level",0);
        // Play starts at the highest unlocked level.
        level=unlock_level;
        score=prefs.getInt("score",0);
    }
}
