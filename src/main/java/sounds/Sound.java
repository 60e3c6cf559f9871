/*
 * Plays game audio on two channels: one MediaPlayer for a long track, and a SoundPool of short
 * effects. INIT preloads every int field of R.raw into that pool. MAIN must run before PLAY() or
 * STOP(), and INIT must run before PLAY(int).
 */
package sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import ixtebex.game.lode_runner.GameApp;
import ixtebex.game.lode_runner.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Sound {
	private static MediaPlayer mPlayer;
	/**
	 * At most five effect streams can play at once.
	 */
	private static SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

	private static Map<Integer, Integer> soundIds = new HashMap<>();

	public static void INIT() {
		String pkg = GameApp.CTX.getPackageName();
		Class<R.raw> raw = R.raw.class;
		Field[] fields = raw.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field sound = fields[i];
			String type = sound.getType().getName();
			if (type.equals("int")) {
				String resName = sound.getName();
				int resID = GameApp.CTX.getResources().getIdentifier(resName, "raw", pkg);
				int soundID = soundPool.load(GameApp.CTX, resID, 1);
				// The map is keyed by resource ID, so PLAY(int) takes the same R.raw constant that
				// was loaded here.
				soundIds.put(resID, soundID);
			}
		}
	}

	public static void MAIN(Context ctx, int sound, boolean loop) {
		mPlayer = MediaPlayer.create(ctx, sound);
		mPlayer.setLooping(loop);
	}

	public static void PLAY() {
		if (!mPlayer.isPlaying()) mPlayer.start();
	}

	public static void STOP() {
		if (mPlayer.isPlaying()) mPlayer.pause();
	}

	/**
	 * The sound must have been loaded by INIT. It plays at full volume on both sides, priority 1,
	 * no repeat, normal rate.
	 */
	public static void PLAY(int sound) {
		Integer soundID = soundIds.get(sound);
		soundPool.play(soundID.intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
	}
}
