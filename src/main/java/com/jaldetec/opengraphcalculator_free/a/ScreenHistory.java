package com.jaldetec.opengraphcalculator_free.a;

/**
 * Tracks the current/previous UI tab or screen.
 */
public final class ScreenHistory 
{
    // 0 = calculator, 1 = equations, 2 = graph, 3 = table, 4 = "more" menu.
    public static int current = 0;
    public static int previous = -1;
    
    /** Sets the current screen value; stores previous screen value automatically. */
    public static void setScreen(int newScreen)
    {
        // Picking the current screen again leaves previous untouched, so once set, previous never
        // equals current.
        if(current != newScreen)
        {
            previous = current;
            current = newScreen;
        }
    }
}
