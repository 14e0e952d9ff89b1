/*
 * Shows the terror layout on each resume, then plays sound 2 through VoiceUtil after 550 ms. After
 * 2000 ms it finishes and launches LockActivity. Both delays run on one Timer created in onResume.
 * onPause cancels that Timer together with the shock and the voice, so leaving early stops the
 * sequence. Key events are swallowed.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.brirovia.util.PreferenceUtil;
import cn.brirovia.util.VoiceUtil;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class TerrorActivity extends Activity{

	/**
	 * The sound starts at delay1, and the screen returns at delay2, which is 1450 ms after the
	 * sound begins.
	 */
	private static final long delay1 = 550;
	private static final long delay2 = 2000;
	private VoiceUtil voice;
	private PreferenceUtil p;
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terror);
		voice = new VoiceUtil(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The voice is stopped in onDestroy too, because a 550 ms task already running when onPause
		// cancels the timer can start playback after the stop.
		voice.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// p is assigned only in onResume, so this call depends on a prior resume.
		p.cancelshock();
		timer.cancel();
		voice.stop();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		p = new PreferenceUtil(this);
		if(p.getshock()){
			p.shock();
		}
		// Both tasks run on one Timer thread, which onPause cancels.
		timer = new Timer();
		timer.schedule(new Animationtask(), delay1);
		timer.schedule(new Backhometask(), delay2);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onAttachedToWindow() {
	   this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	   super.onAttachedToWindow();
	}
	
	private class Animationtask extends TimerTask{

		@Override
		public void run() {
				// Runs on the Timer thread, not the UI thread.
				voice.play(2);
		}
	}
	
	private class Backhometask extends TimerTask{

		@Override
		public void run() {
			goback();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event is consumed, so no key leaves this screen.
		return true;
	}
	
	private void goback(){
		if(!this.isFinishing()){
			this.finish();
			Intent inetent = new Intent(this,LockActivity.class);
			inetent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(inetent);
		}
	}
}
