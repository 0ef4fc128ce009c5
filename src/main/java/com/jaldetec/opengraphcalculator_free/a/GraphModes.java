package com.jaldetec.opengraphcalculator_free.a;

import com.jaldetec.opengraphcalculator_free.R;

public final class GraphModes 
{
    /**
     * These arrays are parallel and indexed by mode: 0 y=f(x), 1 x=f(y), 2 polar, 3 parametric.
     */
    public static final int[] modeIcons   = { R.drawable.x_y,      R.drawable.y_x,      R.drawable.r_t,             R.drawable.xy_t };
    public static final String[] modeLabels = { "y=f(x)",          "x=f(y)",            "r=r(\u03B8)",              "x=x(t),y=y(t)"   };
    public static final String[] modeNames =  { "cartesian",       "cartesian",         "polar",                    "parametric"      };
    public static final String[] variableNames = { "x", "y", "\u03B8", "t" };
    public static final String[] modeKeys =     {"y", "x", "r", "xy" };
    
    // Current state:
    public static int currentMode = -1;
    /**
     * Modes start at -1, which indexes none of the arrays above.
     */
    public static int previousMode = -1;
    public static boolean modeChanged = false;
    
    public static int selectedFunction = -1;
    public static int selectedVariable = -1;
    
    public static String currentModeName = "";
    public static String currentModeKey = "";
}
