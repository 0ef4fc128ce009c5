/*
 * User settings held as mutable statics: sound, background color, shake reset, zoom display and
 * the t, x, y and theta ranges, plus a SharedPreferences handle.
 */
package com.jaldetec.opengraphcalculator_free.a;

import android.content.SharedPreferences;

public final class Preferences 
{
    public static boolean soundEffect = true;
    
    public static int backgroundColor = 0;
    
    public static boolean shakeReset = true;
    
    public static boolean zoomShow = false;
    
    public static double tMin = -10.0;
    public static double tMax = 10.0;
    
    /**
     * These -1.0 defaults are starting values; the t and theta ranges instead start at -10..10 and
     * -pi..pi.
     */
    public static double xMin = -1.0;
    public static double xMax = -1.0;
    
    public static double yMin = -1.0;
    public static double yMax = -1.0;
    
    public static double thetaMin = -Math.PI;
    public static double thetaMax = Math.PI;
    
    /**
     * Stays null until assigned, so any read before then gets null.
     */
    public static SharedPreferences prefs = null;
}
