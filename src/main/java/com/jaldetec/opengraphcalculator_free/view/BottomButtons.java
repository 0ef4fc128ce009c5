/*
 * Custom view that draws the bottom navigation bar as one bitmap chosen from the current screen
 * and turns a tap into a switch to another screen. The bar's width is split into five equal slots;
 * a press in a slot other than ScreenHistory.current starts that slot's activity and finishes the
 * one given to setActivity, so taps do nothing until it is set. Sizes and bitmap scaling come from
 * LayoutMetrics, which must hold real values before the view is measured or drawn.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.CalcActivity;
import com.jaldetec.opengraphcalculator_free.EquationActivity;
import com.jaldetec.opengraphcalculator_free.GraphActivity;
import com.jaldetec.opengraphcalculator_free.MoreActivity;
import com.jaldetec.opengraphcalculator_free.R;
import com.jaldetec.opengraphcalculator_free.TableActivity;
import com.jaldetec.opengraphcalculator_free.a.KeypadData;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;

public class BottomButtons extends View 
{
    private Bitmap icon = null;
    private Activity activity = null;
    
    public BottomButtons(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // The image is fixed once at construction from ScreenHistory.current; a later change of
        // screen does not change the icon this view draws.
        switch(ScreenHistory.current)
        {
        case 0: // Current: calculator. 
        {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_calc);
            break;
        }
        case 1: // Current: equations.
        {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_equation);
            break;
        }
        case 2: // Current: graph.
        {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_graph);
            break;
        }
        case 3: // Current: table.
        {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_table);
            break;
        }
        case 4: // Current: more.
        {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_more);
            break;
        }
        }
    }
    
    /** 
     * Sets the activity that is started from and finished when switching screens.
     */
    public final void setActivity(Activity activity)
    {
        this.activity = activity;
    }
    
    protected void onDraw(Canvas canvas)
    {
        // A fresh scaled copy is built on every draw; e.g. scale factors of 1.5 turn a 320 by 60
        // icon into 480 by 90, drawn at the top-left corner.
        Matrix mtx = new Matrix();
        mtx.postScale(LayoutMetrics.bitmapScaleX, LayoutMetrics.bitmapScaleY);
        Bitmap bmp = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), mtx, true);
        canvas.drawBitmap(bmp, 0, 0, null);
    }
    
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The super call's result is replaced at once: width is always the full screen width and
        // height is 80 times scaleY, truncated, so scaleY 1.5 gives 120 pixels.
        super.onMeasure(widthSpec, heightSpec);
        setMeasuredDimension(LayoutMetrics.screenWidth, (int)(80 * LayoutMetrics.scaleY));
    }
    
    public boolean onTouchEvent(MotionEvent event)
    {
        final float x = event.getX();
        final float y = event.getY();
        int index = -1; // Will be between 0->4, inclusive, if bottom button is pressed.
        
        // Only the initial press acts; moves and releases fall through, and every event is
        // reported as handled by returning true.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if(y >= 0 && y <= this.getMeasuredHeight())
            {
                for(int i = 0; i < KeypadData.bottomIcons.length; i++)
                {
                    // Slot i spans i/5 to (i+1)/5 of screenWidth; with width 1080, x = 500 lies in
                    // 432..648, giving index 2, the graph screen. A shared edge such as 216 goes
                    // to the lower slot because the loop stops at the first match.
                    if(x >= ((double)i / 5.0) * LayoutMetrics.screenWidth && 
                       x <= ((double)(i + 1) / 5.0) * LayoutMetrics.screenWidth)
                    {
                        index = i;
                        break;
                    }
                }
            }
            
            // Switch activity if different screen requested. A tap that reaches this finishing
            // screen after it has switched once, and let go of activity, is ignored.
            if(index != -1 && index != ScreenHistory.current && activity != null)
            {
                Intent intent = null;
                
                // index is 0 to 4 here, so one of these branches always sets intent.
                if(index == 0)
                {
                    intent = new Intent(activity, CalcActivity.class);
                }
                else if(index == 1)
                {
                    intent = new Intent(activity, EquationActivity.class);
                }
                else if(index == 2)
                {
                    intent = new Intent(activity, GraphActivity.class);
                }
                else if(index == 3)
                {
                    intent = new Intent(activity, TableActivity.class);
                }
                else if(index == 4)
                {
                    intent = new Intent(activity, MoreActivity.class);
                }
                
                activity.startActivity(intent);
                // Finishing the old activity removes it from the back stack, so Back does not
                // return to it.
                activity.finish();
                activity = null;
            }
        }
        return(true);
    }
}
