/*
 * Stand-in for the MobclickAgent analytics service, which can't be had here. It takes the calls
 * that the activities make on resume and pause and reports nothing anywhere.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
