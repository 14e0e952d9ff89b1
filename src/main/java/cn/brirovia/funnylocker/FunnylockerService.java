package cn.brirovia.funnylocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.brirovia.util.PreferenceUtil;

/**
 * Runs in the background and, each time the screen turns off, starts LockActivity when the start
 * preference is on. state is true from onCreate until onDestroy.
 */
public class FunnylockerService extends Service {
	public static boolean state = false;

	private BroadcastReceiver screenoff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (new PreferenceUtil(context).getstart()) {
				Intent lock = new Intent(context, LockActivity.class);
				lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_OFF reaches only receivers registered at run time.
		registerReceiver(screenoff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		state = true;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenoff);
		state = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
