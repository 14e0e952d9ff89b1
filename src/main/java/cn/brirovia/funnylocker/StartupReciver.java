/*
 * Starts FunnylockerService after a boot broadcast, but only when the stored start preference is
 * true. Any other action, or a false preference, does nothing beyond the log line.
 */
package cn.brirovia.funnylocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brirovia.util.PreferenceUtil;

public class StartupReciver extends BroadcastReceiver{

	private final String bootvalue = Intent.ACTION_BOOT_COMPLETED;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceUtil p = new PreferenceUtil(context);
		// Logs the preference and action for every broadcast received, before the check below.
		System.out.println("--------on boot:"+p.getstart()+"---------action value is:"+intent.getAction());
		if(intent.getAction().equals(bootvalue)&&p.getstart()){
			Intent i = new Intent(context,FunnylockerService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i);
		}
	}
}
