/*
 * Draws a lock screen from bitmaps held in LockActivity's static fields and lets the user drag the
 * centre "earth" image up, down, left or right. When the drag leaves the allowed band, the parent
 * activity is finished and one of several screens chosen through AnimationUtil is started. init
 * works out every position from LockActivity.screenx and the bitmap sizes, then starts three
 * loops. r swaps the earth frame every 300 ms while start is true. arrorrunable steps summillons
 * by 100 every 300 ms. arrorshowrunnable re-arms arrorfalg every 3000 ms. onDraw reads these
 * shared fields, and setparentactivity must be called before any drag reaches an edge, because
 * openpage uses activity.
 */
package cn.brirovia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.brirovia.funnylocker.BearActivity;
import cn.brirovia.funnylocker.CrackedActivity;
import cn.brirovia.funnylocker.FunnyActivity;
import cn.brirovia.funnylocker.LockActivity;
import cn.brirovia.funnylocker.SpiderActivity;
import cn.brirovia.funnylocker.TerrorActivity;
import cn.brirovia.util.AnimationUtil;

/**
 * 
 * 假的解锁界面
 * 
 */
public class Falselock extends View {
	private Context context;
	/**
	 * Current and rest positions of each drawn bitmap; earthx and earthy follow the finger during
	 * a drag, and the beforeearth pair is the rest position restored on release.
	 */
	public int mainbgx, mainbgy, silentx, silenty, messagex, messagey, callx,
			cally, unlockx, unlocky, earthx, earthy, beforeearthx,
			beforeearthy;
	private int arrorrightx, arrorrighty, arrorleftx, arrorlefty, arrorupx,
			arrorupy, arrordownx, arrordowny;
	/**
	 * Arrow animation step: onDraw draws one ring of arrows at 100, two at 200 and three at 300,
	 * then resets to 0 at 400.
	 */
	private long summillons;
	/**
	 * True from an ACTION_DOWN inside the earth until release; while true, the star halo is drawn
	 * and the arrow step is frozen.
	 */
	private boolean earthflag = false;
	private Bitmap earth, star;
	private int limity;
	public static final int padding = 5;
	/**
	 * Delays in milliseconds: earth frame period, arrow step period and arrow re-arm period.
	 */
	private static final long delaymills = 300, delaymills2 = 300,
			delaymills3 = 3000;
	/**
	 * The only message code handleMessage acts on; init sends it once to start the frame loop.
	 */
	private static final int action = 0x01;
	/**
	 * Frame index for r: it runs 1 to 9, and at 9 it is reset to 0 so the next tick shows e1.
	 */
	public int changecount;
	/**
	 * r only reposts itself while this is true, so if start is false when r runs, the frame loop
	 * stops and is not restarted here; the arrow step also waits on it.
	 */
	public boolean start;
	public boolean arrorfalg = false;
	public Activity activity;

	public Falselock(Context context) {
		super(context);
		init(context);
	}

	public Falselock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Falselock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// mainbg is centred horizontally and sits half a silent-icon height below the top.
		mainbgx = (LockActivity.screenx - LockActivity.mainbg.getWidth()) / 2;
		mainbgy = LockActivity.silent.getHeight() / 2;
		silentx = LockActivity.screenx / 2 - LockActivity.silent.getWidth() / 2;
		silenty = 0;
		messagex = 0;
		// The message ball is centred vertically inside mainbg; the call ball shares that row and
		// touches the right edge.
		messagey = (LockActivity.mainbg.getHeight() - LockActivity.messageball
				.getHeight()) / 2
				+ mainbgy;
		callx = LockActivity.screenx - LockActivity.phoneball.getWidth();
		cally = messagey;
		unlockx = LockActivity.screenx / 2 - LockActivity.unlock.getWidth() / 2;
		unlocky = LockActivity.mainbg.getHeight();

		// The rest position centres the LockActivity.earthx by earthy box inside mainbg,
		// horizontally on the screen and vertically offset by mainbgy.
		beforeearthx = (LockActivity.screenx - LockActivity.earthx) / 2;
		earthx = (LockActivity.screenx - LockActivity.earthx) / 2;
		beforeearthy = (LockActivity.mainbg.getHeight() - LockActivity.earthy)
				/ 2 + mainbgy;
		earthy = (LockActivity.mainbg.getHeight() - LockActivity.earthy) / 2
				+ mainbgy;
		// The four arrows frame the earth: right starts at its right edge, left ends at its left
		// edge, up sits above its top and down below its bottom; all are sized from arrorright.
		arrorrightx = beforeearthx + LockActivity.earthx;
		arrorrighty = (LockActivity.mainbg.getHeight() - LockActivity.arrorright
				.getHeight()) / 2 + mainbgy;
		arrorleftx = beforeearthx - LockActivity.arrorright.getWidth();
		arrorlefty = (LockActivity.mainbg.getHeight() - LockActivity.arrorright
				.getHeight()) / 2 + mainbgy;
		arrorupx = (LockActivity.screenx - LockActivity.arrorright.getWidth())
				/ 2;
		arrorupy = beforeearthy - LockActivity.arrorright.getHeight();
		arrordownx = (LockActivity.screenx - LockActivity.arrorright.getWidth())
				/ 2;
		arrordowny = beforeearthy + LockActivity.earthy;
		// Must follow the silenty assignment, since limity is derived from it.
		change();
		star = LockActivity.star1;
		handler.sendEmptyMessage(action);
		// These handlers carry only the first run; both runnables then repost themselves on
		// handler, which is why clearing handler on detach stops them.
		arrorhandler.postDelayed(arrorrunable, delaymills2);
		arrorshowhandler.postDelayed(arrorshowrunnable, delaymills2);
	}

	/**
	 * limity is the bottom of the top icon; at density 0.75 it lies 20 px lower.
	 */
	void change() {
		if (LockActivity.dm.density != 0.75) {
			limity = silenty + LockActivity.silent.getHeight();
		} else {
			limity = silenty + LockActivity.silent.getHeight() + 20;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Alphas 50, 130 and 200 fade the arrow rings from innermost to outermost; p4 at alpha 0
		// draws them invisibly.
		Paint p = new Paint();
		p.setAntiAlias(true);
		Paint p1 = new Paint();
		p1.setAlpha(50);
		p1.setAntiAlias(true);
		Paint p2 = new Paint();
		p2.setAlpha(130);
		p2.setAntiAlias(true);
		Paint p3 = new Paint();
		p3.setAlpha(200);
		p3.setAntiAlias(true);
		Paint p4 = new Paint();
		p4.setAlpha(0);
		canvas.drawBitmap(LockActivity.mainbg, mainbgx, mainbgy, p);
		canvas.drawBitmap(LockActivity.silent, silentx, silenty, p);
		canvas.drawBitmap(LockActivity.unlock, unlockx, unlocky, p);
		canvas.drawBitmap(LockActivity.messageball, messagex, messagey, p);
		canvas.drawBitmap(LockActivity.phoneball, callx, cally, p);
		if (earthflag) {
			// The halo is shifted up and left by a sixth of the earth box so it surrounds the
			// frame.
			canvas.drawBitmap(star, earthx - LockActivity.earthx / 6, earthy
					- LockActivity.earthy / 6, null);
		}
		// e0 always stays at the rest position; the moving frame is drawn over it, falling back to
		// e1 until r has set earth.
		canvas.drawBitmap(LockActivity.e0, beforeearthx, beforeearthy, null);
		if (earth != null)
			canvas.drawBitmap(earth, earthx, earthy, null);
		else {
			canvas.drawBitmap(LockActivity.e1, earthx, earthy, null);
		}
		// Rings step outward by 30 px. For example, at 300 the right arrow appears at arrorrightx,
		// +30 and +60. A value of 0 draws no arrows.
		if (summillons == 100) {
			canvas.drawBitmap(LockActivity.arrorright, arrorrightx,
					arrorrighty, p1);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy, p1);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny,
					p1);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx, arrorlefty, p1);
		} else if (summillons == 200) {
			canvas.drawBitmap(LockActivity.arrorright, arrorrightx,
					arrorrighty, p1);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy, p1);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny,
					p1);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx, arrorlefty, p1);

			canvas.drawBitmap(LockActivity.arrorright, arrorrightx + 30,
					arrorrighty, p2);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy - 30, p2);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny
					+ 30, p2);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx - 30,
					arrorlefty, p2);
		} else if (summillons == 300) {
			canvas.drawBitmap(LockActivity.arrorright, arrorrightx,
					arrorrighty, p1);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy, p1);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny,
					p1);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx, arrorlefty, p1);

			canvas.drawBitmap(LockActivity.arrorright, arrorrightx + 30,
					arrorrighty, p2);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy - 30, p2);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny
					+ 30, p2);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx - 30,
					arrorlefty, p2);

			canvas.drawBitmap(LockActivity.arrorright, arrorrightx + 60,
					arrorrighty, p3);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy - 60, p3);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny
					+ 60, p3);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx - 60,
					arrorlefty, p3);
		} else if (summillons == 400) {
			// Clearing arrorfalg stops stepping until arrorshowrunnable sets it again, giving a
			// pause between arrow bursts.
			summillons = 0;
			arrorfalg = false;
			canvas.drawBitmap(LockActivity.arrorright, arrorrightx,
					arrorrighty, p4);
			canvas.drawBitmap(LockActivity.arrorup, arrorupx, arrorupy, p4);
			canvas.drawBitmap(LockActivity.arrordown, arrordownx, arrordowny,
					p4);
			canvas.drawBitmap(LockActivity.arrorleft, arrorleftx, arrorlefty, p4);

		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		animation(event);
		// Every event is consumed, so the view keeps receiving MOVE and UP events.
		return true;
	}

	private void animation(MotionEvent event) {
		try {
			int ex = (int) event.getX();
			int ey = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A drag only starts if the press lands strictly inside the rest box, measured
				// with the current earth frame's size.
				if (beforeearthx < ex && ex < beforeearthx + earth.getWidth()
						&& beforeearthy < ey
						&& ey < beforeearthy + earth.getHeight()) {
					earthflag = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (earthflag) {
					// Vertical drag: the finger must be in the silent icon's column, between half
					// an earth height below the top and above the unlock bottom; this branch wins
					// where both zones overlap.
					if ((silentx < ex && ex < silentx
							+ LockActivity.silent.getWidth())
							&& (silenty + LockActivity.earthy / 2 < ey && ey < unlocky
									+ LockActivity.unlock.getHeight()
									- LockActivity.earthy / 2)) {
						earthy = ey - LockActivity.earthy / 2;
						// Between limity and unlocky the earth just follows the finger; above
						// limity or at or below unlocky it triggers. For example, with limity 60,
						// ey 50 opens a page.
						if (ey > limity && ey < unlocky) {
						} else {
							star = LockActivity.star2;
							openpage();
						}
					} else if ((messagex + LockActivity.earthx / 2 < ex && ex < callx
							+ LockActivity.earthx / 2)
							&& (messagey < ey && ey < messagey
									+ LockActivity.messageball.getHeight())) {
						earthx = ex - LockActivity.earthx / 2;
						if (ex > messagex + LockActivity.messageball.getWidth()
								&& ex < callx - 20) {
						} else {
							star = LockActivity.star2;
							openpage();
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Release, and any action other than down or move, snaps the earth back and ends
				// the drag.
				earthx = beforeearthx;
				earthy = beforeearthy;
				earthflag = false;
			} else {
				earthx = beforeearthx;
				earthy = beforeearthy;
				earthflag = false;
			}
			// Redraws after every event so the earth follows the finger.
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openpage() {
		// MOVE events keep arriving after the trigger; this check keeps a second page from being
		// started once finish is under way.
		if (!activity.isFinishing()) {
			activity.finish();
			AnimationUtil animation = new AnimationUtil(context);
			int id = animation.get(AnimationUtil.sum);
			// Ids 1 to 5 map to terror, cracked, bear, funny and spider screens; any other id
			// falls back to terror. FLAG_ACTIVITY_NO_HISTORY keeps the started screen out of the
			// back stack.
			switch (id) {
			case 2:
				Intent crack = new Intent(context, CrackedActivity.class);
				crack.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(crack);
				break;
			case 1:
				Intent terror = new Intent(context, TerrorActivity.class);
				terror.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(terror);
				break;
			case 4:
				Intent funny = new Intent(context, FunnyActivity.class);
				funny.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(funny);
				break;
			case 3:
				Intent bear = new Intent(context, BearActivity.class);
				bear.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(bear);
				break;
			case 5:
				Intent spider = new Intent(context, SpiderActivity.class);
				spider.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(spider);
				break;
			default:
				Intent defaults = new Intent(context, TerrorActivity.class);
				defaults.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(defaults);
			}
		}
	}

	private Runnable arrorrunable = new Runnable() {
		@Override
		public void run() {
			synchronized (new Object()) {
				// The step advances only when arrows are armed, start is set and no drag is
				// active, but the runnable reposts every 300 ms regardless.
				if (arrorfalg && start) {
					if (!earthflag)
						summillons += 100;
				}
				
				handler.postDelayed(arrorrunable, delaymills2);
			}
		}
	};

	private Runnable arrorshowrunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (new Object()) {
				// Re-arms the arrow burst every 3000 ms, even if the previous burst has not
				// reached 400.
				arrorfalg = true;
				handler.postDelayed(arrorshowrunnable, delaymills3);
			}

		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case action:
				handler.post(r);
				break;
			}
			// Drops any queued copies of the start message, so repeated sends do not post r more
			// than once per delivery.
			handler.removeMessages(action);
			super.handleMessage(msg);
		}

	};
	@Override
	protected void onDetachedFromWindow() {
		// A replaced or closed lock screen stops all three loops.
		handler.removeCallbacksAndMessages(null);
		arrorhandler.removeCallbacksAndMessages(null);
		arrorshowhandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private Handler arrorhandler = new Handler();
	private Handler arrorshowhandler = new Handler();
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			if (start) {
				changecount++;
				if (changecount == 1) {
					earth = LockActivity.e1;
				} else if (changecount == 2) {
					earth = LockActivity.e2;
				} else if (changecount == 3) {
					earth = LockActivity.e3;
				} else if (changecount == 4) {
					earth = LockActivity.e4;
				} else if (changecount == 5) {
					earth = LockActivity.e5;
				} else if (changecount == 6) {
					earth = LockActivity.e6;
				} else if (changecount == 7) {
					earth = LockActivity.e7;
				} else if (changecount == 8) {
					earth = LockActivity.e8;
				} else if (changecount == 9) {
					changecount = 0;
					earth = LockActivity.e9;
				}
				postInvalidate();
				handler.postDelayed(r, delaymills);
			}

		}
	};
	/**
	 * Must be called before the user can trigger openpage, which calls methods on this activity.
	 */
	public void setparentactivity(Activity ac){
		this.activity=ac;
	}
}
