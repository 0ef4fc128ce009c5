/*
 * Turns touches on a GraphPad into panning, pinch zoom, double-tap reset, or moving the trace
 * point. GraphPad.sparseSampling is the gesture state shared with the pad: 1 while one finger is
 * down, 2 once a second finger lands more than 10 px away, and 0 after release.
 * GraphSettings.traceMode chooses the behaviour: at 0 drags pan and pinches zoom, otherwise drags
 * move the pad's touch point.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import com.jaldetec.opengraphcalculator_free.a.GraphSettings;

final class PadTouchHandler implements View.OnTouchListener {
    private PointF startPoint;
    private PointF lastPoint;
    private float lastSpan;
    private long lastTapTime;
    private boolean skipNextMove;

    private GraphPad pad;

    /**
     * Distance between the first two pointers, so the event must carry at least two.
     */
    private static float spacing(final MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    PadTouchHandler(final GraphPad pad) {
        this.pad = pad;
        // Starting at -1 makes the first tap's time gap huge, so it never counts as a double tap.
        lastTapTime = -1;
        startPoint = new PointF();
        lastPoint = new PointF();
        lastSpan = 1f;
        skipNextMove = false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(startPoint);
                GraphPad.sparseSampling = 1;

                // Two downs 150 ms apart (1000 then 1150) give a gap of at most 200, which resets
                // the view, but only when traceMode is 0.
                if (System.currentTimeMillis() - lastTapTime <= 200 && GraphSettings.traceMode == 0) {
                    pad.resetView();
                }
                lastTapTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                lastSpan = 1f;
                GraphPad.sparseSampling = 0;

                if (GraphSettings.traceMode != 0) {
                    // In trace mode, lifting the finger sets touchActive, and the next
                    // single-finger move clears it again.
                    pad.touchActive = true;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                GraphPad.sparseSampling = 1;
                // The remaining finger may be far from lastPoint, so the next move only resyncs
                // lastPoint instead of panning by that jump.
                skipNextMove = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = spacing(event);
                // Fingers 10 px or closer leave the state at 1, so no zoom starts.
                if (lastSpan > 10f) {
                    GraphPad.sparseSampling = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // a single finger drag pans the graph or moves the touch point
                if (GraphPad.sparseSampling == 1) {
                    if (GraphSettings.traceMode == 0) {
                        if (skipNextMove) {
                            skipNextMove = false;
                            lastPoint.set(event.getX(), event.getY());
                        } else {
                            PointF m = lastPoint;
                            float movDx = event.getX() - m.x;
                            float movDy = event.getY() - m.y;
                            float movDr = FloatMath.sqrt(movDx * movDx + movDy * movDy);
                            if (movDr != 0) {
                                // Pans by the change since the last move, for example from
                                // (100,100) to (110,95) gives (10,-5).
                                pad.pan(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                                lastPoint.set(event.getX(), event.getY());
                            }
                        }
                    } else {
                        if (pad.touchActive) {
                            pad.touchActive = false;
                        }
                        // Stores the finger position on the pad and redraws it so the trace point
                        // follows the finger.
                        pad.touchX = event.getX();
                        pad.touchY = event.getY();
                        pad.invalidate();
                    }
                } else if (GraphSettings.traceMode == 0) {
                    // if two fingers are on the screen apply zoom
                    if (GraphPad.sparseSampling == 2) {
                        float newSpan = spacing(event);
                        if (newSpan > 10f) {
                            // Spans going from 150 to 180 give a scale of 1.2, and the span is
                            // then saved so the next move scales relative to 180.
                            float scale = (newSpan) / lastSpan;
                            if (scale != 1) {
                                pad.zoom(scale);
                            }
                            lastSpan = newSpan;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
