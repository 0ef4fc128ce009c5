/*
 * Draws a square swatch with rounded corners in a color set through setColor.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

public class RoundRect extends View{
	
	private int color = Color.RED;

	public RoundRect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setColor(int aColor){
		this.color = aColor;
		invalidate();
	}
	
	@Override protected void onDraw(Canvas canvas){
		Paint aPaint = new Paint();
		aPaint.setColor(color);
		aPaint.setAntiAlias(true);
		// Both sides use scaleY, so the swatch stays square on any screen; the 15 px corner radius
		// is not scaled.
		RectF rect = new RectF(0,0,(int)(58*LayoutMetrics.scaleY),(int)(58*LayoutMetrics.scaleY));
		canvas.drawRoundRect(rect, 15f, 15f, aPaint);
	}

	@Override protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// Size matches the drawn square.
		setMeasuredDimension((int)(58*LayoutMetrics.scaleY),(int)(58*LayoutMetrics.scaleY));
	}


}
