/*
 * Callback that receives a color, as an ARGB int, picked in the color wheel.
 */
package com.jaldetec.opengraphcalculator_free.view;

public interface ColorListener {
	public abstract void onColorPicked(int aColor);
}
