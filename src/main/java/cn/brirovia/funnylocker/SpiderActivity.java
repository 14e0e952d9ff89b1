/*
 * Shows a full-screen SpiderView and, 3.5 seconds after each resume, finishes itself and launches
 * LockActivity. onResume creates a Timer whose single task calls goback on the timer thread.
 * onPause cancels that Timer, so leaving within the 3.5 seconds stops the return. Key events are
 * swallowed, and each touch changes the window type to a system alert.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.brirovia.view.SpiderView;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SpiderActivity extends Activity{
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpiderView sv = new SpiderView(this);
		setContentView(sv);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is scheduled on every resume and cancelled on pause.
		timer = new Timer();
		timer.schedule(new Gobacktask(), 3500);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class Gobacktask extends TimerTask{

		@Override
		public void run() {
			goback();
		}
		
	}

	/**
	 * Runs on the Timer thread. The isFinishing check turns a second call into a no-op once finish
	 * has been requested.
	 */
	private void goback(){
		if(!this.isFinishing()){
			this.finish();
			Intent inetent = new Intent(this,LockActivity.class);
			inetent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(inetent);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true marks every key event as handled, so no key reaches the default activity
		// handling.
		return true;
	}
}
