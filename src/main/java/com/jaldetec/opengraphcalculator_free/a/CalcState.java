/*
 * Three mutable static counters shared as app-wide calculator state; lastIndex starts at -1.
 */
package com.jaldetec.opengraphcalculator_free.a;

public final class CalcState 
{
    public static int pendingMode = 0;
    public static int selectedIndex = 0;
    public static int lastIndex = -1;
}
