package cn.brirovia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Reads the settings of res/xml/setting.xml, keeps the first-launch flag and drives the vibrator.
 * The defaults match the defaultValue of each key in setting.xml.
 */
public class PreferenceUtil {
	private SharedPreferences prefs;
	private Vibrator vibrator;

	public PreferenceUtil(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public boolean getisfirst() {
		return prefs.getBoolean("isfirst", true);
	}

	public void setisfirst() {
		prefs.edit().putBoolean("isfirst", false).commit();
	}

	public boolean getstart() {
		return prefs.getBoolean("start", true);
	}

	public boolean getshock() {
		return prefs.getBoolean("shock", true);
	}

	/**
	 * Vibrates in one-second pulses until cancelshock is called.
	 */
	public void shock() {
		vibrator.vibrate(new long[] { 0, 1000, 200 }, 0);
	}

	public void cancelshock() {
		vibrator.cancel();
	}
}
