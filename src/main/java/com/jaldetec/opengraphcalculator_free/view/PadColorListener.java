/*
 * Stores the picked color in GraphModes.selectedColor and redraws the pad.
 */
package com.jaldetec.opengraphcalculator_free.view;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class PadColorListener implements ColorListener{
	
	private FunctionInputPad pad;
	
	PadColorListener(FunctionInputPad aPad){
		pad = aPad;
	}

	@Override
	public final void onColorPicked(int aColor) {
		GraphModes.selectedColor = aColor;
		pad.invalidate();
	}

}
