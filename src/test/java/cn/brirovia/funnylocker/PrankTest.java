package cn.brirovia.funnylocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.brirovia.view.Bloodview;
import cn.brirovia.view.SpiderView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrankTest {
	private Application app = RuntimeEnvironment.getApplication();
	private long begin;

	/** Starts a prank screen the way Falselock does. */
	private <T extends Activity> ActivityController<T> start(Class<T> screen) {
		Intent intent = new Intent(app, screen).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		begin = System.currentTimeMillis();
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private static int playbacks(Activity screen, int sound) {
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "voice"), "pool");
		return shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	/** Waits on the screen's own timer for its way back to the lock screen, delay after start. */
	private void goesBackToLock(Activity screen, long delay) throws InterruptedException {
		Intent back;
		while ((back = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() - begin < 8000)
			Thread.sleep(20);
		assertTrue(System.currentTimeMillis() - begin >= delay);
		assertEquals(LockActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void terrorShowsImageScreamsAndGoesBack() throws Exception {
		ActivityController<TerrorActivity> controller = start(TerrorActivity.class);
		TerrorActivity terror = controller.get();
		assertEquals(R.drawable.terror, shadowOf(((ImageView) content(terror)).getDrawable()).getCreatedFromResId());
		assertTrue(vibrating());
		goesBackToLock(terror, 2000);
		assertEquals(1, playbacks(terror, R.raw.scream));
		controller.pause();
		assertFalse(vibrating());
	}

	@Test
	public void crackedRevealsBothCracksAndGoesBack() throws Exception {
		CrackedActivity cracked = start(CrackedActivity.class).get();
		assertEquals(View.VISIBLE, cracked.findViewById(R.id.crackedbg1).getVisibility());
		assertEquals(View.INVISIBLE, cracked.findViewById(R.id.crackedbg2).getVisibility());
		idleFor(500);
		assertEquals(View.VISIBLE, cracked.findViewById(R.id.crackedbg2).getVisibility());
		assertTrue(vibrating());
		goesBackToLock(cracked, 2000);
		assertEquals(1, playbacks(cracked, R.raw.glass));
	}

	@Test
	public void crackedRevealStartsOverOnResume() {
		ActivityController<CrackedActivity> controller = start(CrackedActivity.class);
		idleFor(700);
		controller.pause().resume();
		idleFor(300);
		assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.crackedbg2).getVisibility());
	}

	@Test
	public void bearPlaysPopupThenShakesAndGoesBack() throws Exception {
		BearActivity bear = start(BearActivity.class).get();
		assertTrue(content(bear) instanceof Bloodview);
		assertEquals(1, playbacks(bear, R.raw.fight));
		idleFor(1000);
		assertFalse(shadowOf((ImageView) bear.findViewById(R.id.shakeimg)).getAnimations().isEmpty());
		assertTrue(vibrating());
		goesBackToLock(bear, 4000);
	}

	@Test
	public void funnyGrowsFistThenShowsTextAndGoesBack() throws Exception {
		FunnyActivity funny = start(FunnyActivity.class).get();
		View text = funny.findViewById(R.id.text);
		assertEquals(View.INVISIBLE, text.getVisibility());
		idleFor(3000);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertTrue(vibrating());
		goesBackToLock(funny, 5000);
		assertEquals(2, playbacks(funny, R.raw.voice));
	}

	@Test
	public void spidersSpawnOnTheSurfaceAndScreenGoesBack() throws Exception {
		SpiderActivity spider = start(SpiderActivity.class).get();
		SpiderView view = (SpiderView) content(spider);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		Thread.sleep(700);
		assertTrue(((List<?>) ReflectionHelpers.getField(view, "list")).size() >= 2);
		goesBackToLock(spider, 3500);
		view.surfaceDestroyed(holder);
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void spoofFillsTheBarThenGoesBack() throws Exception {
		SpoofActivity spoof = start(SpoofActivity.class).get();
		ProgressBar progress = (ProgressBar) spoof.findViewById(R.id.progress);
		idleFor(2500);
		assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
		assertTrue(vibrating());
		idleFor(2600);
		assertEquals(100, progress.getProgress());
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.GONE, spoof.findViewById(R.id.spoof).getVisibility());
		long timers = timerThreads();
		idleFor(500);
		assertTrue("a full bar schedules its way back once", timerThreads() <= timers);
		goesBackToLock(spoof, 0);
	}

	@Test
	public void noVibrationWhileShockIsOff() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shock", false).commit();
		start(SpoofActivity.class);
		assertFalse(vibrating());
	}

	@Test
	public void tutorialMovesFingerAndClosesOnTouch() {
		UnlockmethodActivity tutorial = start(UnlockmethodActivity.class).get();
		View method = content(tutorial);
		int before = ReflectionHelpers.getField(method, "handx");
		idleFor(400);
		assertTrue((Integer) ReflectionHelpers.getField(method, "handx") > before);
		tutorial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(tutorial.isFinishing());
	}
}
