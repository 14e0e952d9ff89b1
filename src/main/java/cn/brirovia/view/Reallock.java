/*
 * Draws a top row holding a message icon and a calls icon, each with its count from LockActivity
 * as text. The user can drag the message icon sideways, and a drag whose finger reaches the calls
 * icon's column finishes the parent activity. Positions come from the LockActivity bitmaps and
 * screenx. A press on the message icon arms ismove, moves track the finger, and release or any
 * other action snaps the icon back.
 */
package cn.brirovia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.brirovia.funnylocker.LockActivity;

public class Reallock extends View {
	/**
	 * These initializers read LockActivity.message, so that bitmap must be loaded before any
	 * Reallock is built; the icon rests a third of its width from the left edge, at y 0.
	 */
	private int lockbeforex = LockActivity.message.getWidth() / 3, lockx = LockActivity.message
			.getWidth() / 3, lockbeforey = 0, locky = 0, newsx;
	public Context context;
	private float textsize;
	/**
	 * Static, so the drag state is shared by every Reallock instance.
	 */
	private static boolean ismove = false;
	private Activity activity;

	public Reallock(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Reallock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public Reallock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Only the text size differs per density; any other density leaves textsize and newsx at 0.
	 */
	void init() {
		if (LockActivity.dm.density == 1.5) {
			textsize = 30.0F;
			newsx=LockActivity.message.getWidth() / 3+LockActivity.message.getWidth();
		} else if (LockActivity.dm.density == 1) {
			textsize = 20.0F;
			newsx=LockActivity.message.getWidth() / 3+LockActivity.message.getWidth();
		} else if (LockActivity.dm.density == 0.75) {
			textsize = 15.0F;
			newsx=LockActivity.message.getWidth() / 3+LockActivity.message.getWidth();
		}
	}
	public void setparentactivity(Activity ac){
		this.activity=ac;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setTextSize(textsize);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		canvas.drawBitmap(LockActivity.message, lockx, locky, null);
		// The calls icon's left edge, screenx minus twice its width minus 20, is also the touch
		// threshold that finishes the activity.
		canvas.drawBitmap(LockActivity.calls, LockActivity.screenx
				- LockActivity.calls.getWidth() * 2 - 20, locky, null);
		// Text baselines sit 10 px below each icon's vertical middle.
		canvas.drawText(LockActivity.missedmessage + " news", newsx,
				LockActivity.message.getHeight() / 2 + 10, p);
		canvas.drawText(LockActivity.missedcalls + " calls",
				(LockActivity.screenx - LockActivity.calls.getWidth() - 30),
				LockActivity.calls.getHeight() / 2 + 10, p);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (x >= lockbeforex
					&& x <= lockbeforex + LockActivity.message.getWidth()) {
				if (y >= lockbeforey
						&& y <= lockbeforey
								+ LockActivity.message.getHeight()) {
					ismove = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			ismove = false;
			lockx = lockbeforex;
			locky = lockbeforey;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (ismove) {
				// Below the threshold the icon centres on the finger's x while the finger stays in
				// the row. For example, with screenx 480 and a calls width of 60, the threshold is
				// 340, so a finger at 350 finishes.
				if (x >= lockbeforex
						&& x < LockActivity.screenx
								- LockActivity.calls.getWidth() * 2 - 20) {
					if (y >= lockbeforey
							&& y <= lockbeforey
									+ LockActivity.message.getHeight()) {
						lockx = x - LockActivity.message.getWidth() / 2;
					}
				} else if (x >= LockActivity.screenx
						- LockActivity.calls.getWidth() * 2 - 20) {
					if (y > lockbeforey
							&& y < lockbeforey
									+ LockActivity.message.getHeight()) {
						// Moves continue after finish is called; this check avoids calling it
						// again, and it needs setparentactivity to have been called.
						if(!activity.isFinishing()){
							activity.finish();
						}
					}
				}
			}
		} else {
			// Cancel and other actions end the drag and restore the rest position like a release.
			ismove = false;
			lockx = lockbeforex;
			locky = lockbeforey;
		}
		postInvalidate();
		return true;
	}
}
