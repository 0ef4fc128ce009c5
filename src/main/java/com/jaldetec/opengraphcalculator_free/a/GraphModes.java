/*
 * Lookup tables for the four graph modes, indexed in parallel, plus mutable static fields
 * recording the function being edited or created.
 */
package com.jaldetec.opengraphcalculator_free.a;

import com.jaldetec.opengraphcalculator_free.R;

public final class GraphModes 
{
    /**
     * Index i in every one of these arrays describes the same mode, so entries must stay aligned;
     * modes 0 and 1 share the name cartesian but differ in label and key.
     */
    public static final int[] modeIcons   = { R.drawable.x_y,      R.drawable.y_x,      R.drawable.r_t,             R.drawable.xy_t };
    public static final String[] modeLabels = { "y=f(x)",          "x=f(y)",            "r=r(\u03B8)",              "x=x(t),y=y(t)"   };
    public static final String[] modeNames =  { "cartesian",       "cartesian",         "polar",                    "parametric"      };
    public static final String[] variableNames = { "x", "y", "\u03B8", "t" };
    public static final String[] modeKeys =     {"y", "x", "r", "xy" };
    
    // Current state:
    public static int editedFunction = -1;
    public static int newFunctionType = -1;
    public static boolean editing = false;
    
    public static int selectedType = -1;
    public static int selectedColor = -1;
    
    public static String firstPrefix = "";
    public static String secondPrefix = "";
}
