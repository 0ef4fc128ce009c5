/*
 * Parses the right-hand side of the second equation field after each edit and colours the field
 * red on a parse error, black otherwise.
 */
package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationTextWatcher2 implements TextWatcher {

	private EquationActivity activity;
	
	EquationTextWatcher2(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	public final void afterTextChanged(Editable editable) {
		
		// Text equal to secondPrefix is left alone.
		if (!editable.toString().equals(GraphModes.secondPrefix)) {
			// Only the piece between the first and second '=' is parsed; text "y=x+1" splits into
			// "y" and "x+1", and "x+1" goes to the engine.
			String split[] = editable.toString().split("=");
			String expression = split[1];
			
			activity.engine.parse(expression);
			
			if (activity.engine.hasError()) {
				activity.secondEdit.setTextColor(Color.RED);
			} else {
				activity.secondEdit.setTextColor(Color.BLACK);
			}
		}
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
