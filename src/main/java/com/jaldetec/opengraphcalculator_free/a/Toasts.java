package com.jaldetec.opengraphcalculator_free.a;

import android.app.Activity;
import android.widget.Toast;

import com.jaldetec.opengraphcalculator_free.R;

/**
 * Handles showing popup messages (Toasts).
 */
public final class Toasts 
{
    private static Toast lastToast = null;
    
    /** Shows a toast informing there are no valid functions to graph. */
    public static void showNoActiveFunctions(Activity activity)
    {
        // Each call makes a new short toast, so rapid calls show one after another.
        Toast.makeText(activity, R.string.no_active_functions, Toast.LENGTH_SHORT).show();
    }
    
    /** Shows the specified message. */
    public static void showToast(Activity activity, String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
