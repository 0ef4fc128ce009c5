/*
 * Draws a strip of four equal buttons from one scaled bitmap, centered horizontally. A touch-down
 * on a slot sets CalcState.pendingMode to that slot and swaps in the slot's icon from
 * KeypadData.midIcons. LayoutMetrics must be set before construction, because the scale and offset
 * are read once.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.R;
import com.jaldetec.opengraphcalculator_free.a.CalcState;
import com.jaldetec.opengraphcalculator_free.a.KeypadData;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

public class MiddleButtons extends View{

	private Matrix scaleMatrix = null;
	private Bitmap buttonBitmap = null;
	private float offsetX = -1f;

	public MiddleButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mid_1);
        scaleMatrix = new Matrix();
        scaleMatrix.postScale(LayoutMetrics.bitmapScaleX, LayoutMetrics.bitmapScaleY);
        // Centers the 401-unit-wide image; example: screen width 480 and scaleX 1 give (480 - 401)
        // / 2 = 39.5.
        offsetX = (LayoutMetrics.screenWidth-LayoutMetrics.scaleX*401f)/2f;
	}
	
	public final void setButtonImage(int aResID){
		  buttonBitmap = BitmapFactory.decodeResource(getResources(), aResID);
		  this.invalidate();
	}
	
    @Override protected void onDraw(Canvas canvas){
        // The bitmap is rescaled on every draw.
        Bitmap resizedBitmap = Bitmap.createBitmap(buttonBitmap, 0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight(), scaleMatrix, true);
        canvas.drawBitmap(resizedBitmap, offsetX, 40f*LayoutMetrics.scaleY, null);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	this.setMeasuredDimension(LayoutMetrics.screenWidth,(int)(112*LayoutMetrics.scaleY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		int index = -1;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(y>=0 && y<=this.getMeasuredHeight()){
				for(int i=0;i<KeypadData.midIcons.length;i++){
					// Slot i spans a quarter of the scaled 401 width; with offsetX 39.5 and scaleX
					// 1, x = 150 falls in slot 1 (139.75 to 240).
					if(x>=offsetX+i/4d*401d*LayoutMetrics.scaleX && x<=offsetX+(i+1)/4d*401d*LayoutMetrics.scaleX){
						index = i;
						break;
					}
				}
			}
			if(index!=-1){
				// Touching the slot that is already pending does nothing.
				if(index!=CalcState.pendingMode){
					buttonBitmap = BitmapFactory.decodeResource(getResources(), KeypadData.midIcons[index]);
					CalcState.pendingMode = index;
					this.invalidate();
				}
			}
			break;
		}
		return true;
	}
	

}
