package com.jaldetec.opengraphcalculator_free.a;

import android.content.SharedPreferences;

public final class Preferences 
{
    public static boolean axesVisible = true;
    
    public static int gridStyle = 0;
    
    public static boolean gridVisible = true;
    
    public static boolean labelsVisible = false;
    
    public static double xMin = -10.0;
    public static double xMax = 10.0;
    
    /**
     * These -1.0 defaults are starting values; the x and theta ranges instead start at -10..10 and
     * -pi..pi.
     */
    public static double yMinDefault = -1.0;
    public static double yMaxDefault = -1.0;
    
    public static double traceMinDefault = -1.0;
    public static double traceMaxDefault = -1.0;
    
    public static double thetaMin = -Math.PI;
    public static double thetaMax = Math.PI;
    
    /**
     * Null until assigned.
     */
    public static SharedPreferences prefs = null;
}
