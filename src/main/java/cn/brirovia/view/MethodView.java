/*
 * Animates a finger bitmap sliding right across a background image, both read from
 * UnlockmethodActivity's static fields. init roughly centres the background using a
 * density-specific margin, puts the finger near its bottom, and starts r. r moves the finger 20 px
 * every 200 ms while UnlockmethodActivity.isstart is true. Densities other than 1.5, 1 and 0.75
 * leave every position at 0.
 */
package cn.brirovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.brirovia.funnylocker.UnlockmethodActivity;

public class MethodView extends View {
	private int handx, handy, beforehandx;
	int bgx, bgy;

	public MethodView(Context context) {
		super(context);
		init();
	}

	public MethodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		// Exact float comparisons; each branch differs only in the vertical margin and in how far
		// above the background's bottom the finger sits.
		if (UnlockmethodActivity.dm.density == 1.5) {
			bgx = (UnlockmethodActivity.screenx
					- UnlockmethodActivity.bg.getWidth() - 20) / 2;
			bgy = (UnlockmethodActivity.screeny
					- UnlockmethodActivity.bg.getHeight() - 30) / 2;
			handy = bgy + UnlockmethodActivity.bg.getHeight()- 25;
			beforehandx = bgx + 30;
			handx = bgx + 30;
		} else if (UnlockmethodActivity.dm.density == 1) {
			bgx = (UnlockmethodActivity.screenx
					- UnlockmethodActivity.bg.getWidth() - 20) / 2;
			bgy = (UnlockmethodActivity.screeny
					- UnlockmethodActivity.bg.getHeight() - 40) / 2;
			handy = bgy + UnlockmethodActivity.bg.getHeight() - 30;
			beforehandx = bgx + 30;
			handx = bgx + 30;
		} else if (UnlockmethodActivity.dm.density == 0.75) {
			bgx = (UnlockmethodActivity.screenx
					- UnlockmethodActivity.bg.getWidth() - 20) / 2;
			bgy = (UnlockmethodActivity.screeny
					- UnlockmethodActivity.bg.getHeight() - 20) / 2;
			handy = bgy + UnlockmethodActivity.bg.getHeight() - 20;
			beforehandx = bgx + 30;
			handx = bgx + 30;
		}
		// handler and r are field initializers, so they already exist when the constructor calls
		// init.
		handler.post(r);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		canvas.drawBitmap(UnlockmethodActivity.bg, bgx, bgy, p);
		canvas.drawBitmap(UnlockmethodActivity.finger, handx, handy, p);
	}

	private Handler handler = new Handler();
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			if (UnlockmethodActivity.isstart) {
				// The offset from the start position grows by 20 per tick; once it exceeds 200 it
				// snaps back. For example, 200 goes to 220, then 220 resets and becomes 20, so the
				// offset cycles between 20 and 220.
				if (handx - beforehandx > 200) {
					handx = beforehandx;
				}
				handx += 20;
				// Rescheduling stops as soon as isstart is false, and nothing here starts r again.
				handler.postDelayed(r, 200);
				postInvalidate();
			}
		}
	};
}
