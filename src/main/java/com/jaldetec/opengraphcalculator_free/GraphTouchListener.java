/*
 * Makes the graph control act as two buttons. A press on the left half zooms the graph pad by 0.5
 * in trace mode 0, or goes to the previous trace otherwise. The right half zooms by 2.0 or goes to
 * the next trace.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphSettings;

final class GraphTouchListener implements View.OnTouchListener {

    private GraphActivity activity;

    GraphTouchListener(GraphActivity activity) {
        this.activity=activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            // Integer division puts the middle on the left: with width 301 the split is 150, so x
            // = 150.0 counts as left.
            if (event.getX() <= v.getMeasuredWidth() / 2) {
                    if (GraphSettings.traceMode == 0) {
                        v.setBackgroundResource(R.drawable.small_pressed);
                        activity.graphPad.zoom(0.5F);
                    } else {
                        v.setBackgroundResource(R.drawable.left_pressed);
                        activity.previousTrace();
                    }
            }
            else {
                if (GraphSettings.traceMode == 0) {
                    v.setBackgroundResource(R.drawable.big_pressed);
                    activity.graphPad.zoom(2.0F);
                }
                else {
                    v.setBackgroundResource(R.drawable.right_pressed);
                    activity.nextTrace();
                }
            }
        }
        else if (event.getAction()==MotionEvent.ACTION_UP) {
            // Release restores the idle background for the current mode; other actions change
            // nothing.
            if (GraphSettings.traceMode==0)
                v.setBackgroundResource(R.drawable.small_big);
            else
                v.setBackgroundResource(R.drawable.left_right);
        }
        // Consuming the press keeps the release coming here, so the background gets reset.
        return true;
    }

}
