package cn.brirovia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.brirovia.funnylocker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The prank animations ticked in the "animation" dialog. They are stored under the key "animation"
 * as a String of their values joined by commas, the type that ListPreference reads there; all are
 * ticked until a choice is saved. sum is the number ticked, set on construction and by each tick.
 */
public class AnimationUtil {
	public static int sum;
	private Context context;
	private SharedPreferences prefs;
	private String[] names;
	private String[] values;
	private boolean[] state;

	public AnimationUtil(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		names = context.getResources().getStringArray(R.array.animationlist);
		values = context.getResources().getStringArray(R.array.animationlist_value);
		List<String> saved = Arrays.asList(prefs.getString("animation", TextUtils.join(",", values)).split(","));
		state = new boolean[values.length];
		sum = 0;
		for (int i = 0; i < values.length; i++) {
			state[i] = saved.contains(values[i]);
			if (state[i])
				sum++;
		}
	}

	public boolean[] getstate() {
		return state;
	}

	/**
	 * Records one tick of the dialog, which has already flipped its own copy of the state, so sum
	 * moves by one each call.
	 */
	public void setanimation(int sum, int which, boolean checked) {
		AnimationUtil.sum = checked ? sum + 1 : sum - 1;
		state[which] = checked;
	}

	public void save() {
		prefs.edit().putString("animation", TextUtils.join(",", ticked(values))).commit();
	}

	/**
	 * The names of the ticked animations, or animationtoast's text when none is ticked.
	 */
	public String getanimationcomment() {
		List<String> ticked = ticked(names);
		return ticked.isEmpty() ? context.getString(R.string.animationtoast) : TextUtils.join(", ", ticked);
	}

	/**
	 * The value of one of the sum ticked animations, chosen at random; 0 when none is ticked.
	 */
	public int get(int sum) {
		if (sum == 0)
			return 0;
		return Integer.parseInt(ticked(values).get(new Random().nextInt(sum)));
	}

	private List<String> ticked(String[] items) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			if (state[i])
				list.add(items[i]);
		}
		return list;
	}
}
