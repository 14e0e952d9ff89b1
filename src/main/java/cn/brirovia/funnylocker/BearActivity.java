/*
 * Plays a full-screen joke over the lock screen. onResume builds a fresh Bloodview, vibrates if
 * the shock preference is on, plays sound 4 and schedules a return to LockActivity after four
 * seconds. Bloodview gets the handler, and a message with what 1234 swaps the screen to a shaking
 * image. onPause undoes the vibration and sound, so it relies on prefs having been created in
 * onResume.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.brirovia.util.PreferenceUtil;
import cn.brirovia.util.VoiceUtil;
import cn.brirovia.view.Bloodview;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class BearActivity extends Activity
{
	Bloodview view;
	private VoiceUtil voice;
	private boolean isstart;
	private PreferenceUtil prefs;
	private Timer timer;
	/**
	 * Runs on the main thread, so shake() may replace the content view here; message codes other
	 * than 1234 are ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
			{
				if (msg.what == 1234)
					{
					shake();
					}
			}
	};
    long delayMillis = 50;
	Runnable r = new Runnable()
	{
		@Override
		public void run()
			{
			}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			// Made once per instance and reused across resumes; onPause only stops it.
			voice=new VoiceUtil(BearActivity.this);
		}
	@Override
	protected void onDestroy()
		{
			super.onDestroy();

		}
	
	@Override
	protected void onPause()
		{
			super.onPause();
			prefs.cancelshock();
			isstart = false;
			timer.cancel();
			voice.stop();
			MobclickAgent.onPause(BearActivity.this);
		}

	@Override
	protected void onResume()
		{
			super.onResume();
			view = new Bloodview(this, handler);
			setContentView(view);
			isstart = true;
			prefs = new PreferenceUtil(this);
			if (prefs.getshock())
				{
					prefs.shock();
				}
			voice.play(4);
			// Each resume schedules its own Timer, which onPause cancels; the task calls goback() on
			// that timer's thread.
			timer = new Timer();
			timer.schedule(new Gobacktask(), 4000);
			MobclickAgent.onResume(BearActivity.this);

		}

	private void shake()
	{
		setContentView(R.layout.steadanim);
		ImageView img=(ImageView)findViewById(R.id.shakeimg);
		Animation shake=AnimationUtils.loadAnimation(this, R.anim.shake);
		img.startAnimation(shake);
	}
	@Override
	public void onAttachedToWindow()
	{
		// The window type is set before super.onAttachedToWindow so the window is attached as a
		// system alert.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		super.onAttachedToWindow();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		// Returning true consumes every key event, so keys such as Back never reach the activity.
		return true;  
	  }  
	private void goback()
	{
		if(!isFinishing())
			{
				finish();
				Intent intent=new Intent(BearActivity.this,LockActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				}
	}
	  private class Gobacktask extends TimerTask
	    {
			@Override
			public void run()
			{
				goback();
				
			}  
	    	
	    }
}
