/*
 * Settings screen. It loads preferences from R.xml.setting and starts FunnylockerService when that
 * service's static state flag is false. Every resume runs init, which opens UnlockmethodActivity
 * on first launch, fills the animation summary from AnimationUtil and registers this activity as
 * change listener. A change to the "animation" key runs init again to refresh the summary. The
 * options menu opens a market search or a feedback dialog that composes an email with device
 * details.
 */
package cn.brirovia.funnylocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.brirovia.util.AnimationUtil;
import cn.brirovia.util.PreferenceUtil;

import com.mobclick.android.MobclickAgent;

import net.adlayout.ad.AdLayout;

public class Main extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	protected static final String TAG = PreferenceActivity.class
			.getSimpleName();
	private AnimationUtil animationutil;
	private PreferenceUtil prefs;
	private ListPreference animation;
    private AdLayout adLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		setContentView(R.layout.adview);
		prefs = new PreferenceUtil(this);
		// startService is called only while FunnylockerService.state is false.
		if (!FunnylockerService.state) {
			Intent intent = new Intent(this, FunnylockerService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
		}
	}

	private void adinit() {
		adLayout = (AdLayout) findViewById(R.id.adlayout);

			}

	private void init() {

		if (prefs.getisfirst()) {
			prefs.setisfirst();
			Intent intent = new Intent(this, UnlockmethodActivity.class);
			startActivity(intent);
		}
		animationutil = new AnimationUtil(this);
		animation = (ListPreference) this.findPreference("animation");
		animation.setSummary(animationutil.getanimationcomment());
		animation.setOnPreferenceChangeListener(this);
		adinit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // adLayout is set only in adinit through init, so it stays null if the activity is
        // destroyed before its first resume.
        if (adLayout != null) {
            adLayout.onDestroy();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		init();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Every change is accepted by returning true; only "animation" reruns init, which builds a
		// new AnimationUtil and resets the summary and listener.
		if (preference.getKey().equals("animation")) {
			init();
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.more:
			more();
			break;
		case R.id.feedback:
			feedback();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void more() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:\"Example+Publisher\""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 菜单下[意见反馈]
	 */
	private void feedback() {
		// The negative button's listener is empty, so that button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info))
				.setPositiveButton(getText(R.string.feedback_send),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								feedbackSend();
							}
						})
				.setNegativeButton(getText(R.string.feedback_close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * 编辑邮件
	 */
	private void feedbackSend() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:feedback@lockapp.example");
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Funnylocker feedback");
		StringBuffer bodyBuffer = new StringBuffer();
		// The body starts with model, SDK and release joined by underscores, e.g. "ModelX_8_2.2",
		// then a newline and the declaration text.
		bodyBuffer.append(Build.MODEL).append("_");
		bodyBuffer.append(Build.VERSION.SDK).append("_");
		bodyBuffer.append(Build.VERSION.RELEASE);
		bodyBuffer.append("\n");
		bodyBuffer.append(getText(R.string.feedback_declaration));
		intent.putExtra(Intent.EXTRA_TEXT, bodyBuffer.toString());
		startActivity(intent);
	}
}
