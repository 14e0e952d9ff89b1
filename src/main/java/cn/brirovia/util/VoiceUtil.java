package cn.brirovia.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.brirovia.funnylocker.R;

/**
 * Plays the sounds of res/raw: 1 glass, 2 scream, 3 voice, 4 fight. play and stop may be called
 * from any thread.
 */
public class VoiceUtil {
	private SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	private int[] sounds;
	private int stream;

	public VoiceUtil(Context context) {
		sounds = new int[] { pool.load(context, R.raw.glass, 1), pool.load(context, R.raw.scream, 1),
				pool.load(context, R.raw.voice, 1), pool.load(context, R.raw.fight, 1) };
	}

	public void play(int n) {
		stream = pool.play(sounds[n - 1], 1, 1, 1, 0, 1);
	}

	public void stop() {
		pool.stop(stream);
	}
}
