/*
 * Shows a fake progress screen. Each resume loads the spoof layout, starts the shock through
 * PreferenceUtil when getshock is true, and posts the Handler loop that fills the bar. When the
 * bar reaches 100, the loop hides the bar and text. A Timer task then finishes the activity 300 ms
 * later and launches LockActivity. onPause cancels the shock and clears isstart, which ends the
 * loop.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirovia.util.PreferenceUtil;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SpoofActivity extends Activity{
	
	int power;
	TextView textview;
	ProgressBar progress;
	Handler handler = new Handler();
	long delayMillis= 50;
	private boolean isstart;
	private PreferenceUtil p;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		p.cancelshock();
		isstart =false;
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The layout is set here rather than in onCreate, so each resume inflates new views and
		// the bar restarts from its layout value.
		setContentView(R.layout.spoof);
		textview = (TextView)findViewById(R.id.spoof);
		progress = (ProgressBar)findViewById(R.id.progress);
		isstart = true;
		// p is created only here, so onPause relies on onResume having run first.
		p = new PreferenceUtil(this);
		if(p.getshock()){
			p.shock();
		}
		handler.post(r);
		textview.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onAttachedToWindow() {
	   this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	   super.onAttachedToWindow();
	}
	 
	/**
	 * Re-posts itself every delayMillis while isstart is true, so 100 steps at 50 ms take about 5
	 * seconds. A full bar or onPause clears isstart, which stops the loop.
	 */
	Runnable r = new Runnable(){
		
		@Override
		public void run() {
			if(isstart){
				if(progress.getProgress()<100){
					progress.incrementProgressBy(1);
				}else if(progress.getProgress()>=100){
					progress.setVisibility(View.GONE);
					textview.setVisibility(View.GONE);
					// This Timer is not kept in a field, so onPause cannot cancel the 300 ms
					// return. Only the isFinishing check in goback guards it.
					new Timer().schedule(new Gobacktask(), 300);
					isstart = false;
				}
				// Once isstart is cleared above, this last post runs once more, sees isstart false
				// and stops.
				handler.postDelayed(r, delayMillis);
			}
		}
	};
	
	private class Gobacktask extends TimerTask{

		@Override
		public void run() {
			SpoofActivity.this.goback();
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event is reported as handled, so keys do nothing on this screen.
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
