/*
 * Draws a banner bitmap scaled by LayoutMetrics across the top of the screen.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.R;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

public class TopBanner extends View{
	
	private Matrix scaleMatrix = null;
	/**
	 * Null until loadBanner runs, which must happen before the first draw because onDraw reads its
	 * size.
	 */
	private Bitmap banner = null;

	public TopBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
        scaleMatrix = new Matrix();
        scaleMatrix.postScale(LayoutMetrics.bitmapScaleX, LayoutMetrics.bitmapScaleY);
	}
	
	public final void loadBanner(){
		banner = BitmapFactory.decodeResource(this.getResources(), R.drawable.top_banner);
		this.invalidate();
	}
	
    @Override protected void onDraw(Canvas canvas){
        // Rescaled on each draw, then drawn at the top-left corner.
        Bitmap resizedBitmap = Bitmap.createBitmap(banner, 0, 0, banner.getWidth(), banner.getHeight(), scaleMatrix, true);
        canvas.drawBitmap(resizedBitmap, 0, 0, null);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// Full screen width, 80 units tall scaled by scaleY.
		setMeasuredDimension(LayoutMetrics.screenWidth,(int)(80*LayoutMetrics.scaleY));
	}


}
