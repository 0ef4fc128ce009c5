package com.jaldetec.opengraphcalculator_free.a;

public final class GraphSettings 
{
    public static int activeFunction = 0;
    public static int cursor = 0;
    public static double zoomFactor = 4.0;
    
    /**
     * Steps and traceX start at -1.0 until assigned elsewhere.
     */
    public static double xStep = -1.0;
    public static double yStep = -1.0;
    
    public static double traceX = -1.0;
    public static boolean traceOn = false;
}
