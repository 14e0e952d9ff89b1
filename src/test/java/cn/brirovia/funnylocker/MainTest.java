package cn.brirovia.funnylocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.PopupMenu;

import cn.brirovia.util.AnimationUtil;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Application app = RuntimeEnvironment.getApplication();

	private static String started(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void settingsScreenStartsServiceAndTutorialOnce() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.findPreference("start") instanceof CheckBoxPreference);
		assertTrue(main.findPreference("shock") instanceof CheckBoxPreference);
		assertEquals("Terror image, Screen broken, Popup, Funny, Spider", main.findPreference("animation").getSummary());
		assertEquals(FunnylockerService.class.getName(), started(shadowOf(main).getNextStartedService()));
		assertEquals(UnlockmethodActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));

		FunnylockerService.state = true;
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		FunnylockerService.state = false;
		assertNull("the service runs already", shadowOf(again).getNextStartedService());
		assertNull("the tutorial opens on the first resume only", shadowOf(again).getNextStartedActivity());
	}

	private AlertDialog openAnimationDialog(Main main) {
		shadowOf(main.getListView()).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static boolean[] ticks(AlertDialog dialog) {
		boolean[] ticks = new boolean[5];
		for (int i = 0; i < ticks.length; i++)
			ticks[i] = dialog.getListView().isItemChecked(i);
		return ticks;
	}

	@Test
	public void animationDialogSavesTheChoice() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("animation", "1,3").commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog dialog = openAnimationDialog(main);
		assertArrayEquals(new boolean[] { true, false, true, false, false }, ticks(dialog));
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Popup, Spider", main.findPreference("animation").getSummary());

		Main restarted = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("Popup, Spider", restarted.findPreference("animation").getSummary());
		assertArrayEquals(new boolean[] { false, false, true, false, true }, ticks(openAnimationDialog(restarted)));
	}

	@Test
	public void animationDialogCancelSavesNothingAndNoneTickedWarns() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog dialog = openAnimationDialog(main);
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = openAnimationDialog(main);
		assertArrayEquals(new boolean[] { true, true, true, true, true }, ticks(dialog));
		for (int i = 0; i < 5; i++)
			shadowOf(dialog).clickOnItem(i);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.animationtoast), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new AnimationUtil(app).get(AnimationUtil.sum));
	}

	@Test
	public void animationUtilCountsTicksAndPicksAmongThem() {
		AnimationUtil util = new AnimationUtil(app);
		util.setanimation(AnimationUtil.sum, 1, false);
		util.setanimation(AnimationUtil.sum, 2, false);
		util.setanimation(AnimationUtil.sum, 4, false);
		assertEquals(2, AnimationUtil.sum);
		util.save();
		Set<Integer> picked = new HashSet<Integer>();
		for (int i = 0; i < 100; i++)
			picked.add(new AnimationUtil(app).get(AnimationUtil.sum));
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(1, 4)), picked);

		util.setanimation(AnimationUtil.sum, 0, false);
		util.save();
		assertEquals(4, new AnimationUtil(app).get(AnimationUtil.sum));
	}

	private static PopupMenu menu(Main main) {
		PopupMenu popup = new PopupMenu(main, null);
		main.onCreateOptionsMenu(popup.getMenu());
		return popup;
	}

	@Test
	public void menuOpensMarketSearchAndFeedbackMail() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).getNextStartedActivity();
		main.onOptionsItemSelected(menu(main).getMenu().findItem(R.id.more));
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		main.onOptionsItemSelected(menu(main).getMenu().findItem(R.id.feedback));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull("Close only closes", shadowOf(main).getNextStartedActivity());

		main.onOptionsItemSelected(menu(main).getMenu().findItem(R.id.feedback));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Funnylocker feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Build.MODEL + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE + "\n"
				+ app.getString(R.string.feedback_declaration), mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
