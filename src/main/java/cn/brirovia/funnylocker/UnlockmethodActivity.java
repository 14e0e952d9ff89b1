/*
 * Shows the unlock-method help screen full screen and closes on the first touch or whenever it is
 * paused. onCreate stores the background and hand bitmaps, screen width and height, and display
 * metrics in public static fields. isstart is true only between onResume and onPause, so any class
 * can read it to tell whether this screen is up.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mobclick.android.MobclickAgent;

public class UnlockmethodActivity extends Activity{
	public static DisplayMetrics dm;
	public static int screenx;
	public static int screeny;
	public static Bitmap bg;
	public static Bitmap finger;
	public static boolean isstart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, which here happens later, in
		// onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bg = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.bg)).getBitmap();
		finger = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.hand)).getBitmap();
		screenx = this.getWindowManager().getDefaultDisplay().getWidth();
		screeny = this.getWindowManager().getDefaultDisplay().getHeight();
		dm = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isstart = false;
		MobclickAgent.onPause(this);
		// Finishing on pause means the screen never stays in the back stack once the user leaves
		// it.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isstart = true;
		setContentView(R.layout.unlockmethod);
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 触摸即返回
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
