package com.jaldetec.opengraphcalculator_free.b;

import android.graphics.Bitmap;

/**
 * One key of the input pads: its kind, place and size in pixels, the label drawn and the text typed
 * with shift off and on, and the icon drawn in place of an empty label.
 */
public final class FunctionEntry
{
    public int type = -1;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    
    public String label = null;
    public String shiftLabel = null;
    public String insert = null;
    public String shiftInsert = null;
    
    /** Locked in the free edition outside the equations screen. */
    public boolean premiumOnly = false;
    public boolean pressed = false;
    
    public Bitmap icon = null;
    public Bitmap shiftIcon = null;
}
