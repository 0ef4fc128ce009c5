/*
 * Constant tables for the keypad and navigation bars; each special key has a label and inserted
 * text, plus a shifted label and text, with all four arrays indexed alike.
 */
package com.jaldetec.opengraphcalculator_free.a;

import com.jaldetec.opengraphcalculator_free.R;

public final class KeypadData 
{
    // Icons for bottom navigation bar.
    public static final int[] bottomIcons = { R.drawable.bottom_calc, R.drawable.bottom_equation, R.drawable.bottom_graph, R.drawable.bottom_table, R.drawable.bottom_more };
    
    // Icons for mid navigation bar.
    public static final int[] midIcons = { R.drawable.mid_1, R.drawable.mid_2, R.drawable.mid_3, R.drawable.mid_4 };
    
    // Special function keys.
    public static final String[] keyLabels =      { "shift", "sin", "cos", "tan", "log", "ln", "", "sinh", "cosh", "tanh", "", "", "", "abs",  "nCr", "d2r",  "(",      ")"      };
    /**
     * All four key arrays hold 18 entries; an empty label can still have inserts, so key 11 shows
     * no label yet inserts ^2, or ^3 shifted.
     */
    public static final String[] shiftKeyLabels = { "shift", "asin", "acos", "atan", "",    "",   "", "asinh", "acosh", "atanh", "rand", "", "", "sgn", "nPr", "r2d", "ceil", "floor"  };
    /**
     * Key i inserts keyInserts[i], or shiftKeyInserts[i] when shifted, e.g. key 4 gives log( or
     * 10^(; key 0 inserts nothing either way.
     */
    public static final String[] keyInserts =      { "", "sin(", "cos(", "tan(", "log(", "ln(", "^(", "sinh(", "cosh(", "tanh(", "^-1", "^2", "sqrt(", "abs(", "nCr(", "d2r(", "(", ")"  };
    public static final String[] shiftKeyInserts = { "", "asin(", "acos(", "atan(", "10^(", "e^(", "^(1/",  "asinh(", "acosh(", "atanh(", "rand()", "^3", "^(1/3)", "sgn(", "nPr(", "r2d(", "ceil(", "floor(" };
    
    /**
     * The two delete arrays differ only in their second label, C versus AC.
     */
    public static final String[] deleteClearLabels = { "Del", "C"  };
    public static final String[] deleteAllLabels =   { "Del", "AC" };
    
    // Constants.
    public static final String[] constantSymbols = { "\u03C0", "e" };
    
    // Operators.
    public static final String[] operatorSymbols = { "", "*", "-", "+", "", "/" };
}
