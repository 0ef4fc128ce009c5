package com.jaldetec.opengraphcalculator_free.a;

public final class GraphSettings 
{
    public static int traceMode = 0;
    public static int cursor = 0;
    public static double zoomFactor = 4.0;
    
    /**
     * The x range and xSpan start at -1.0 until assigned elsewhere.
     */
    public static double xStart = -1.0;
    public static double xEnd = -1.0;
    
    public static double xSpan = -1.0;
    public static boolean rangeChanged = false;
}
