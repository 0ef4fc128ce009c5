/*
 * Resets the graph view when the phone is shaken. Accelerometer readings are accepted only when
 * more than 100 ms have passed since the last accepted one. Each accepted reading is compared with
 * the previous one by summing the absolute change on each axis.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.Preferences;

final class ShakeDetector implements SensorEventListener {
    private float lastX;
    private float lastY;
    private float lastZ;
    private float delta;
    private float totalDelta;
    private long lastTime;
    private long currentTime;
    private long interval;
    private long startTime;

    private GraphPad pad;


    ShakeDetector(GraphPad pad) {
        this.pad = pad;
        lastTime = 0;
        interval = 0;
        currentTime = 0;
        startTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
        delta = 0;
        totalDelta = 0;
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            currentTime = System.currentTimeMillis();
            // Readings inside the 100 ms window are dropped without updating the last values.
            if (currentTime - lastTime > 100) {
                interval = currentTime - lastTime;
                // A stored reading of all zeros, as the constructor leaves it, marks the first
                // sample, so delta keeps its earlier value (0 at first).
                if (lastX == 0 && lastY == 0 && lastZ == 0) {
                    startTime = System.currentTimeMillis();
                } else {
                    delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
                }
                totalDelta += delta;
                // A summed change above 20 (for example 8 + 7 + 6 = 21) resets the view, but only
                // while shake reset is on and traceMode is 0.
                if (Preferences.shakeReset && delta > 20 && GraphSettings.traceMode == 0) {
                    pad.resetView();
                }
                // Only accepted readings are stored, so each delta compares readings at least 100
                // ms apart.
                lastX = x;
                lastY = y;
                lastZ = z;
                lastTime = currentTime;
            }
        }
    }

    /**
     * Accuracy changes do not affect detection.
     */
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

}
