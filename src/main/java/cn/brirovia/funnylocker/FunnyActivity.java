/*
 * Shows a text screen over the lock screen and plays sound 3 twice before returning to
 * LockActivity. onResume lays out the view, exposes the TextView and screen size through static
 * fields, vibrates if enabled, and starts a timer with two tasks: one plays the sound from 550 ms,
 * the other calls goback at 5000 ms. onPause uses up the play count, clears the flag, cancels the
 * timer and stops sound and vibration.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brirovia.util.PreferenceUtil;
import cn.brirovia.util.VoiceUtil;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FunnyActivity extends Activity
{	
	public static boolean flag;
	private static final long delay1=550;	
	private static final long delay2=5000;
	private PreferenceUtil prefs;
	private VoiceUtil voice;	
	private int playcount;
	private Timer timer;
	public static TextView textview;
	public static int screenx;
	public static int screeny;
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Read once per instance here and kept in statics that any reader of
			// FunnyActivity.screenx and screeny shares.
			screenx=getWindowManager().getDefaultDisplay().getWidth();
			screeny=getWindowManager().getDefaultDisplay().getHeight();
			voice=new VoiceUtil(this);
		}
		@Override
		protected void onDestroy()
			{
				super.onDestroy();
				voice.stop();
			}
	
	@Override
	protected void onPause()
		{
			super.onPause();
			playcount=2;
			flag=false;
			timer.cancel();
			prefs.cancelshock();
			voice.stop();
			MobclickAgent.onPause(FunnyActivity.this);
		}

	@Override
	protected void onResume()
		{

			setContentView(R.layout.funny);
			playcount=0;
			
			textview=(TextView)findViewById(R.id.text);
			textview.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
			prefs=new PreferenceUtil(this);
			if(prefs.getshock())
				prefs.shock();
			flag=true;
			timer = new Timer();
			timer.schedule(new Animationtask(), delay1);
			timer.schedule(new Gobacktask(), delay2);
			MobclickAgent.onResume(FunnyActivity.this);
			super.onResume();
		}
	
	@Override
	public void onAttachedToWindow()
	{
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		super.onAttachedToWindow();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		return true;  
	  }  
	private void goback()
	{
		if(!isFinishing())
			{
				finish();
				Intent intent=new Intent(FunnyActivity.this,LockActivity.class);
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
	  private class Animationtask extends TimerTask
	    {
			@Override
			public void run()
			{
				// playcount < 2 limits the loop to two plays one second apart: play at 550 ms,
				// playcount becomes 1, sleep, play again at about 1550 ms, playcount becomes 2,
				// loop ends.
				while (!Thread.currentThread().isInterrupted()&&playcount<2)
				{  
					playcount++;
					voice.play(3);
					try
					{
						Thread.sleep(1000);
					} catch(Exception e)
					{  
						// Thread.sleep clears the interrupt flag when it throws, so it is set
						// again here; the loop condition then sees it and exits.
						playcount=0;
					   Thread.currentThread().interrupt();
					}  
				}  
			}  
	    	
	    }


	
	
}
