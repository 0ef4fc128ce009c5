/*
 * Screen size, scale factors and text sizes held as mutable statics; most start at -1 until
 * assigned, while the text sizes start at fixed values.
 */
package com.jaldetec.opengraphcalculator_free.a;

public final class LayoutMetrics 
{
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static float scaleX = -1.0f; 
    public static float scaleY = -1.0f;
    public static float unitWidth = -1.0f;
    
    /**
     * BottomButtons scales its icon bitmap by these two factors.
     */
    public static float bitmapScaleX = -1.0f;
    public static float bitmapScaleY = -1.0f;
    
    public static float smallTextSize  = 15.0f; 
    public static float largeTextSize  = 25.0f;
    private static float titleTextSize  = 22.0f;
    public static float mediumTextSize = 18.0f;
    
    public static float labelSpacing = -1.0f;
}
