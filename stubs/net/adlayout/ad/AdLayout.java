/*
 * Stand-in for the AdLayout ad banner, which can't be had here. It is an empty view in layout
 * adview that shows no ads and fetches nothing.
 */
package net.adlayout.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onDestroy() {
	}
}
