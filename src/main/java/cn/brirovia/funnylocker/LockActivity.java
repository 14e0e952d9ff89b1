/*
 * Lock screen activity. onCreate decodes every bitmap into static fields, derives rotated arrow
 * and earth images, and records screen size and display metrics. Each onResume calls init, which
 * sets a system-error window type, disables the system keyguard, reads missed call and message
 * counts, inflates the lock layout and hands this activity to the Reallock and Falselock views.
 * onPause stops the Falselock and re-enables the keyguard; onDestroy vibrates briefly if enabled.
 */
package cn.brirovia.funnylocker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.brirovia.util.ManageKeyguard;
import cn.brirovia.util.PreferenceUtil;
import cn.brirovia.util.ReadUtil;
import cn.brirovia.view.Falselock;
import cn.brirovia.view.Reallock;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LockActivity extends Activity {
	/**
	 * Both counts are set in init on every resume and fall back to 0 when reading fails.
	 */
	public static int missedcalls = 0;
	public static int missedmessage = 0;
	public static int earthx = 0;
	public static int earthy = 0;
	public static Bitmap e0, e1, e2, e3, e4, e5, e6, e7, e8, e9, star1,
			star2, message, messageball, phoneball, calls, mainbg, arrorleft,
			arrordown, arrorup, arrorright, silent, unlock;
	public static int screenx;
	public static int screeny;
	public static DisplayMetrics dm;
	private Reallock reallock;
	private Falselock falselock;
	private ReadUtil read;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message = ((BitmapDrawable) getResources().getDrawable(R.drawable.message)).getBitmap();
		calls = ((BitmapDrawable) getResources().getDrawable(R.drawable.phone)).getBitmap();
		silent=((BitmapDrawable)getResources().getDrawable(R.drawable.silent)).getBitmap();
		messageball=((BitmapDrawable)getResources().getDrawable(R.drawable.messageball)).getBitmap();
		phoneball=((BitmapDrawable)getResources().getDrawable(R.drawable.callball)).getBitmap();
		unlock=((BitmapDrawable)getResources().getDrawable(R.drawable.unlock)).getBitmap();
		mainbg = ((BitmapDrawable) getResources().getDrawable(R.drawable.mainbg)).getBitmap();
		arrorright = ((BitmapDrawable) getResources().getDrawable(R.drawable.arror)).getBitmap();
		// The same matrix is rotated again before each copy, so the turns add up: arrordown is
		// arrorright turned 90 degrees, arrorleft 180 and arrorup 270, clockwise on screen.
		final Matrix matrix = new Matrix();
		matrix.postRotate(90);
		arrordown = Bitmap.createBitmap(arrorright, 0, 0, arrorright.getWidth(),
				arrorright.getHeight(), matrix, true);
		matrix.postRotate(90);
		arrorleft = Bitmap.createBitmap(arrorright, 0, 0, arrorright.getWidth(),
				arrorright.getHeight(), matrix, true);
		matrix.postRotate(90);
		arrorup = Bitmap.createBitmap(arrorright, 0, 0, arrorright.getWidth(),
				arrorright.getHeight(), matrix, true);
		e0 = ((BitmapDrawable) getResources().getDrawable(R.drawable.earthzero))
				.getBitmap();
		e1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.earth))
				.getBitmap();
		// Again cumulative: e2 through e9 are e1 turned by 90, 180, 270, 360, 450, 540, 630 and
		// 720 degrees, so the frames repeat every four, with e5 and e9 facing like e1 and e6 like
		// e2.
		final Matrix earthmatrix = new Matrix();
		earthmatrix.postRotate(90);
		e2 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e3 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e4 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e5 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e6 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e7 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e8 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		earthmatrix.postRotate(90);
		e9 = Bitmap.createBitmap(e1, 0, 0, e1.getWidth(),
				e1.getHeight(), earthmatrix, true);
		star1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.star))
				.getBitmap();
		star2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.star2))
				.getBitmap();
		// Taken from the unrotated e1; for a non-square image the 90 and 270 degree frames have
		// width and height swapped.
		earthx=e1.getWidth();
		earthy=e1.getHeight();
		screenx = getWindowManager().getDefaultDisplay().getWidth();
		screeny = getWindowManager().getDefaultDisplay().getHeight();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

	}

	/**
	 * Runs on every resume, so the layout and both views are rebuilt and the counts read again
	 * each time.
	 */
	private void init() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Paired with reenableKeyguard in onPause.
		ManageKeyguard.disableKeyguard(LockActivity.this);
		read = new ReadUtil(this);
		// Each count has its own try, so one failing read leaves the other intact; a failure logs
		// the stack trace and shows 0.
		try {
			missedcalls = read.getmissedcalls();
		} catch (Exception e) {
			e.printStackTrace();
			missedcalls = 0;
		}
		try {
			missedmessage = read.getmissedmessage();
		} catch (Exception e) {
			e.printStackTrace();
			missedmessage = 0;
		}
		// Must come before the lookups, because Reallock and Falselock exist only once the lock
		// layout is inflated.
		setContentView(R.layout.lock);
		reallock = (Reallock) findViewById(R.id.notification);
		falselock = (Falselock) findViewById(R.id.falselock);
		// start and changecount are reset here and again in onPause, so each resume begins with a
		// fresh Falselock state.
		falselock.start = true;
		falselock.changecount = 0;
		reallock.setparentactivity(this);
		falselock.setparentactivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		falselock.start = false;
		falselock.changecount = 0;
		ManageKeyguard.reenableKeyguard();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onAttachedToWindow() {
		// Same window type as init, set before the attachment completes.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		super.onAttachedToWindow();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming every dispatched key keeps Back, Menu and volume keys from reaching the
		// activity.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// prefs is final so the timer task can cancel the same vibration 3000 ms later, on the
		// timer's thread.
		final PreferenceUtil prefs = new PreferenceUtil(this);
		if (prefs.getshock()) {
			prefs.shock();
		}
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				prefs.cancelshock();
			}
		}, 3000);
		
	}
}
