/*
 * Shows a two-stage crack effect. onResume inflates the layout, vibrates if enabled, then posts r,
 * which reveals the first crack overlay at once and the second 500 ms later. A timer plays sound 1
 * at 500 ms and returns to LockActivity at 2000 ms. flag gates the reveal steps; onPause
 * clears it, removes r, cancels the timer and stops sound and vibration.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.brirovia.util.PreferenceUtil;
import cn.brirovia.util.VoiceUtil;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class CrackedActivity extends Activity
{
	private RelativeLayout cracked1, cracked2;
	private boolean flag;
	/**
	 * Counts reveal steps: 1 shows crackedbg1, 2 shows crackedbg2 and goes back to 0.
	 */
	private int pos=0;
	private static final long delayMillis = 500;
	private static final long delayMillis2 = 2000;
	private PreferenceUtil prefs;
	private VoiceUtil voice;
	private Handler handler = new Handler();
	private Timer timer;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		voice=new VoiceUtil(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		voice.stop();
		prefs.cancelshock();
		flag=false;
		handler.removeCallbacks(r);
		timer.cancel();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		setContentView(R.layout.cracked);
		flag=true;
		cracked1 = (RelativeLayout) findViewById(R.id.crackedbg1);
		cracked2 = (RelativeLayout) findViewById(R.id.crackedbg2);
		prefs=new PreferenceUtil(this);
		if(prefs.getshock())
			prefs.shock();
		handler.post(r);
		// The sound starts together with the second crack, delayMillis after the first.
		timer = new Timer();
		timer.schedule(new Animationtask(), delayMillis);
		timer.schedule(new Gobacktask(), delayMillis2);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	 /**
	  * r reposts itself every delayMillis until onPause removes it. With flag true, the first
	  * run sets pos to 1, the next run 500 ms later sets it to 2, then pos returns to 0 and flag
	  * to false, so later runs do nothing until the next onResume.
	  */
	 private	Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				if(flag)
					{
						pos++;
						if(pos==1)
							{
								cracked1.setVisibility(View.VISIBLE);
							}
						else if (pos==2)
							{
								cracked2.setVisibility(View.VISIBLE);
								pos=0;
								flag=false;
							}
					}
					handler.postDelayed(r, delayMillis);
				
			}
			
		};

		@Override
		public void onAttachedToWindow()
		{
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			super.onAttachedToWindow();
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event)
			{
				return true;
			}

		private void goback()
			{
				// The check keeps a second call from starting LockActivity again once finish() has
				// run.
				if (!isFinishing())
					{
						finish();
						Intent intent = new Intent(CrackedActivity.this, LockActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION
								| Intent.FLAG_ACTIVITY_NO_ANIMATION);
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
		private class Animationtask extends TimerTask
		{
			@Override
			public void run()
			{
				voice.play(1); 

			}

		}
}
