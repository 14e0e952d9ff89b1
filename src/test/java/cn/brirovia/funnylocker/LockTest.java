package cn.brirovia.funnylocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import cn.brirovia.view.Falselock;
import cn.brirovia.view.Reallock;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private Application app = RuntimeEnvironment.getApplication();

	/** Call log (table calls) and SMS inbox (table inbox) for ReadUtil, in an in-memory database. */
	public static class Provider extends ContentProvider {
		private SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			db.execSQL("CREATE TABLE calls (type INTEGER, new INTEGER)");
			db.execSQL("CREATE TABLE inbox (read INTEGER)");
			int[][] calls = { { 3, 1 }, { 3, 1 }, { 3, 0 }, { 1, 1 } };
			for (int[] call : calls)
				db.execSQL("INSERT INTO calls VALUES (?, ?)", new Object[] { call[0], call[1] });
			for (int read : new int[] { 0, 0, 0, 1 })
				db.execSQL("INSERT INTO inbox VALUES (?)", new Object[] { read });
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After
	public void stopService() {
		FunnylockerService.state = false;
	}

	private Intent screenOffLaunch(boolean start) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start", start).commit();
		ServiceController<FunnylockerService> service = Robolectric.buildService(FunnylockerService.class).create();
		assertTrue(FunnylockerService.state);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		service.destroy();
		assertFalse(FunnylockerService.state);
		return started;
	}

	@Test
	public void serviceStartsLockScreenWhenScreenGoesOff() {
		Intent lock = screenOffLaunch(true);
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("a destroyed service stops listening", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serviceStartsNothingWhenStartIsOff() {
		assertNull(screenOffLaunch(false));
	}

	@Test
	public void bootStartsServiceOnlyWhenStartIsOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FunnylockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private ActivityController<LockActivity> lockScreen() {
		ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, screenOffLaunch(true)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return lock;
	}

	private static boolean keyguardEnabled(Context context) {
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return shadowOf(manager.newKeyguardLock("test")).isEnabled();
	}

	@Test
	public void lockScreenReadsCountsAndHoldsKeyguard() throws Exception {
		Robolectric.setupContentProvider(Provider.class, "call_log");
		Robolectric.setupContentProvider(Provider.class, "sms");
		ActivityController<LockActivity> lock = lockScreen();
		assertNotNull(lock.get().findViewById(R.id.notification));
		assertNotNull(lock.get().findViewById(R.id.falselock));
		assertFalse(keyguardEnabled(app));
		assertEquals(2, LockActivity.missedcalls);
		assertEquals(3, LockActivity.missedmessage);
		lock.pause();
		assertTrue(keyguardEnabled(app));
		lock.stop().destroy();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		Thread.sleep(3300);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void failingReadShowsZero() {
		LockActivity.missedcalls = 5;
		LockActivity.missedmessage = 5;
		lockScreen();
		assertEquals(0, LockActivity.missedcalls);
		assertEquals(0, LockActivity.missedmessage);
	}

	private static void touch(View view, int action, int x, int y) {
		float density = view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * density, y * density, 0));
	}

	@Test
	public void draggingMessageToCallsUnlocks() {
		LockActivity lock = lockScreen().get();
		Reallock reallock = (Reallock) lock.findViewById(R.id.notification);
		touch(reallock, MotionEvent.ACTION_DOWN, 30, 20);
		touch(reallock, MotionEvent.ACTION_MOVE, 120, 20);
		assertFalse(lock.isFinishing());
		touch(reallock, MotionEvent.ACTION_MOVE, 220, 20);
		assertTrue(lock.isFinishing());
	}

	/** The lock screen with these animations ticked and a finger down on the earth. */
	private Falselock earthTouched(String animation) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("animation", animation).commit();
		Falselock falselock = (Falselock) lockScreen().get().findViewById(R.id.falselock);
		touch(falselock, MotionEvent.ACTION_DOWN, 160, 150);
		return falselock;
	}

	@Test
	public void draggingEarthOutOfBandOpensPrank() {
		Falselock falselock = earthTouched("2");
		touch(falselock, MotionEvent.ACTION_MOVE, 160, 100);
		assertFalse("inside the band nothing happens", falselock.activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		touch(falselock, MotionEvent.ACTION_MOVE, 160, 50);
		assertTrue(falselock.activity.isFinishing());
		assertEquals(CrackedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void draggingEarthUpOpensPrankAtOtherDensities() {
		Falselock falselock = earthTouched("2");
		touch(falselock, MotionEvent.ACTION_MOVE, 160, 50);
		assertTrue(falselock.activity.isFinishing());
	}

	@Test
	public void replacedEarthStopsItsLoops() {
		ActivityController<LockActivity> lock = lockScreen();
		Falselock old = (Falselock) lock.get().findViewById(R.id.falselock);
		lock.pause().resume();
		old.arrorfalg = false;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse(old.arrorfalg);
	}

	@Test
	public void draggingEarthOntoBallWithNoneTickedOpensTerror() {
		Falselock falselock = earthTouched("");
		touch(falselock, MotionEvent.ACTION_MOVE, 50, 150);
		assertEquals(TerrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
