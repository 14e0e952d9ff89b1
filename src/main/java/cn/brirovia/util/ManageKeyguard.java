package cn.brirovia.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Holds the keyguard lock of the lock screen: disableKeyguard hides the system keyguard,
 * reenableKeyguard brings it back.
 */
public class ManageKeyguard {
	private static KeyguardManager.KeyguardLock keyguardlock;

	public static synchronized void disableKeyguard(Context context) {
		if (keyguardlock == null) {
			KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardlock = manager.newKeyguardLock("funnylocker");
		}
		keyguardlock.disableKeyguard();
	}

	public static synchronized void reenableKeyguard() {
		if (keyguardlock != null)
			keyguardlock.reenableKeyguard();
	}
}
