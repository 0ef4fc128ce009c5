/*
 * Re-evaluates the calculator input after each edit and colours the field red when the calculator
 * reports an error, black otherwise.
 */
package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class CalcTextWatcher implements TextWatcher {
	
	private CalcActivity activity;
	
	CalcTextWatcher(CalcActivity mainObj) {
		activity = mainObj;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
		
		// Empty text is not evaluated: it only resets the pad cursor to 0, and the text colour
		// keeps whatever it was last set to.
		if (s.toString().equals("")) {
			activity.inputHelper.setCursorPos(0);
		} else {
			activity.evaluate(s.toString());
			if (activity.calculator.hasError()) {
				activity.inputField.setTextColor(Color.RED);
			} else {
				activity.inputField.setTextColor(Color.BLACK);
			}
		}
	}

}
