/*
 * Zooms the bitmap from R.drawable.funny in the centre of the screen. refresh raises scale by 0.2
 * every 200 ms and wraps it back to 0.2 once it reaches 1. After two full zooms, or once
 * FunnyActivity.flag is false, it sets scale to 0, clears the flag, shows FunnyActivity.textview
 * and stops rescheduling.
 */
package cn.brirovia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.brirovia.funnylocker.FunnyActivity;
import cn.brirovia.funnylocker.R;

public class FunnyView extends View {

	private float scale = 0.2F;
	private Bitmap fist;
	private int fistx, fisty,loopcount;
	private Handler handler=new Handler();
	private long delaymillons=200;
	public FunnyView(Context context) {
		super(context);
		init(context);
	}
	public FunnyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public FunnyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context){
		fist=((BitmapDrawable)getResources().getDrawable(R.drawable.funny)).getBitmap();
		fistx=fist.getWidth();
		fisty=fist.getHeight();
		handler.post(refresh);
	}

	private Runnable refresh=new Runnable() {
		
		@Override
		public void run() {
			// loopcount counts completed zooms; reaching 2 ends the loop.
			if(FunnyActivity.flag&&loopcount!=2){
				if(scale<1){
					scale+=0.2F;
				}else{
					if(scale>=1){
						scale=0.2F;
						loopcount++;
					}
				}
				handler.postDelayed(refresh, delaymillons);
			}else{
				scale=0;
				FunnyActivity.flag=false;
				FunnyActivity.textview.setVisibility(View.VISIBLE);
				handler.removeCallbacks(refresh);
			}
			postInvalidate();
		}
	};
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		// After the second zoom nothing is drawn.
		if(loopcount!=2){
		Matrix matrix=new Matrix();
		matrix.postScale(scale, scale);
		Bitmap bit=Bitmap.createBitmap(fist, 0, 0, fist.getWidth(), fist.getHeight(), matrix, true);
		// Centres the scaled image. For example, with screenx 480, fistx 400 and scale 0.5, the
		// left edge is (480-200)/2 = 140.
		canvas.drawBitmap(bit, (FunnyActivity.screenx-fistx*scale)/2, (FunnyActivity.screeny-fisty*scale)/2, paint);
		}
		super.onDraw(canvas);
	}

}
