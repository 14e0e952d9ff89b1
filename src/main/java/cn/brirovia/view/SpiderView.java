/*
 * Animates a column of falling spiders on a translucent surface. When the surface is created, a
 * background thread runs a loop every 100 ms that spawns up to five spiders and then calls draw,
 * which renders each spider and advances it. The spider list, tick count and sprite index are
 * shared by run and draw on that thread. Clearing the flag in surfaceDestroyed ends the loop.
 */
package cn.brirovia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.brirovia.funnylocker.LockActivity;
import cn.brirovia.funnylocker.R;

import java.util.Random;
import java.util.Vector;

/**
 * @描述：蜘蛛的代码
 * 
 */
public class SpiderView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private volatile boolean flag = false;
	private Thread thread;
	private Bitmap[] spider = null;

	private SurfaceHolder holder = null;
	private Canvas canvas = null;

	private long count = 0;
	private int spiderindex = 0;
	Vector<SpiderBean> list = new Vector<SpiderBean>();
	Paint p;

	Random random = new Random();

	private Bitmap spider1;
	private Bitmap spider2;
	private Bitmap spider3;
	private Bitmap spider4;
	private Bitmap spider5;
	private Bitmap spider6;
	private Bitmap spider7;
	private Bitmap spider8;
	private Bitmap spider9;
	private Bitmap spider10;

	public SpiderView(Context context) {
		super(context);
		init();
	}

	private void init() {
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		spider1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider1);
		spider2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider2);
		spider3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider3);
		spider4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider4);
		spider5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider5);
		spider6 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider6);
		spider7 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider7);
		spider8 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider8);
		spider9 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider9);
		spider10 = BitmapFactory.decodeResource(getResources(),
				R.drawable.spider10);
		holder.addCallback(this);
		// Frames are grouped in pairs: each new spider takes spider[spiderindex] and
		// spider[spiderindex + 1], so five spiders use exactly these ten bitmaps.
		spider = new Bitmap[] { spider5, spider6, spider1, spider2, spider3,
				spider4, spider9, spider10, spider7, spider8 };
		p = new Paint();
		p.setAntiAlias(true);
	}

	private void draw() {
		try {
			// A null canvas means the surface cannot be drawn on yet, so the frame is skipped.
			canvas = holder.lockCanvas(null);
			if (canvas == null) {
				return;
			}
			synchronized (canvas) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				for (SpiderBean bean : list) {
					canvas.drawBitmap(bean.getIcons()[bean.getIndex()],
							bean.getX(), bean.getY(), p);
					// Alternates between frame 0 and frame 1 on every draw, giving a two-frame
					// walk cycle.
					bean.setIndex(bean.getIndex() == 0 ? 1 : 0);
					bean.setY(bean.getY() + bean.getSpeed());
					// Only the first move uses the spawn speed (screeny / 3). For example, with
					// screeny 900 a spider drops 300 px once and then 30 px per frame.
					bean.setSpeed(30);
				}
			}
		} finally {
			// Posts only a canvas that was actually locked, including when drawing throws.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void run() {
		while (flag) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			// The list never shrinks, so spiders spawn at ticks 0, 5, 10, 15 and 20 (every 500 ms)
			// and stop at five. spiderindex therefore reaches at most 8, which keeps spiderindex +
			// 1 inside the ten-frame array.
			if (count % 5 == 0 && list.size() <= 4) {
				SpiderBean b = new SpiderBean();
				b.setIcons(new Bitmap[] { spider[spiderindex],
						spider[spiderindex + 1] });
				b.setIndex(0);
				if (list.size() == 0) {
					// For example, with screenx 480 and a 60 px frame, the centred x is 210. The
					// spiders land at 150, 210, 270, 0 and 240 in spawn order.
					b.setX((LockActivity.screenx - spider[spiderindex]
							.getWidth()) / 2 - spider[spiderindex]
							.getWidth());
					b.setSpeed(LockActivity.screeny / 3);
				} else if (list.size() == 1) {
					b.setX((LockActivity.screenx - spider[spiderindex]
							.getWidth()) / 2);
					b.setSpeed(LockActivity.screeny / 3);
				} else if (list.size() == 2) {
					b.setX((LockActivity.screenx - spider[spiderindex]
							.getWidth()) / 2 + spider[spiderindex].getWidth());
					b.setSpeed(LockActivity.screeny / 3);
				} else if (list.size() == 3) {
					b.setX(0);
					b.setSpeed(LockActivity.screeny / 3);
				} else if (list.size() == 4) {
					b.setX((LockActivity.screenx - spider[spiderindex]
							.getWidth()) / 2 + spider[spiderindex].getWidth()
							/ 2);
					b.setSpeed(LockActivity.screeny / 3);
				}

				b.setY(0);
				list.add(b);
				spiderindex += 2;
			}
			count++;
			draw();
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Restores the interrupt status so the check at the top of the loop breaks out.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Holds one spider's two frames, its current frame index, its position and the vertical step
	 * for its next draw.
	 */
	class SpiderBean {
		private Bitmap[] icons;
		private int index;
		private int x;
		private int y;
		private int speed;

		public Bitmap[] getIcons() {
			return icons;
		}

		public void setIcons(Bitmap[] icons) {
			this.icons = icons;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getSpeed() {
			return speed;
		}

		public void setSpeed(int speed) {
			this.speed = speed;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread stops only after finishing its current pass, because the loop checks this
		// flag once per iteration; waiting for it keeps a new surface's thread from running
		// beside it.
		flag = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
