package cn.brirovia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import cn.brirovia.funnylocker.R;

/**
 * BearActivity's popup: shows the frames s1 to s4 one after another, 200 ms each, on the
 * activity's handler, then sends that handler a message with what 1234.
 */
public class Bloodview extends View {
	private static final int[] frames = { R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4 };
	private static final long delaymills = 200;
	private Handler handler;
	private Bitmap frame;
	private int index;

	public Bloodview(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		handler.post(r);
	}

	private Runnable r = new Runnable() {
		@Override
		public void run() {
			if (index < frames.length) {
				frame = BitmapFactory.decodeResource(getResources(), frames[index++]);
				invalidate();
				handler.postDelayed(r, delaymills);
			} else {
				handler.sendEmptyMessage(1234);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null)
			canvas.drawBitmap(frame, (getWidth() - frame.getWidth()) / 2, (getHeight() - frame.getHeight()) / 2, null);
		super.onDraw(canvas);
	}
}
