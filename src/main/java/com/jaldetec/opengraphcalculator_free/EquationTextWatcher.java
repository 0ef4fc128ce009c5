/*
 * Rechecks the function text after each edit by parsing it with the activity's engine, then
 * colours firstEdit to show the result.
 */
package com.jaldetec.opengraphcalculator_free;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

/**
 * Turns firstEdit red when engine.hasError() is true for the text after "=", and black otherwise.
 */
final class EquationTextWatcher implements TextWatcher {
	
	private EquationActivity activity;
	EquationTextWatcher(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable paramEditable) {
		// When the text is only firstPrefix there is no expression yet, so the colour is left as
		// it is.
		if (paramEditable.toString().equals(GraphModes.firstPrefix))
			return;
		// Only the piece between the first and second "=" is parsed; any text after a further "="
		// is dropped.
		String expr = paramEditable.toString().split("=")[1];
		this.activity.engine.parse(expr);
		if (this.activity.engine.hasError())
			this.activity.firstEdit.setTextColor(android.graphics.Color.RED);
		else
			this.activity.firstEdit.setTextColor(android.graphics.Color.BLACK);
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
