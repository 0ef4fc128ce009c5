package com.jaldetec.opengraphcalculator_free;

import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationFocusListener2 implements View.OnFocusChangeListener {

	private EquationActivity activity;
	
	EquationFocusListener2(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	/**
	 * Only a gain of focus while selectedType is 3 binds the input pad to secondEdit; losing
	 * focus changes nothing.
	 */
	public final void onFocusChange(View view, boolean focused) {
		if (focused && GraphModes.selectedType == 3) {
			activity.inputPad.setEditText(activity.secondEdit);
			activity.inputPad.setMode(2);
			activity.inputPad.setCursorPos(activity.secondEdit.getText().length());
			activity.secondEdit.setSelection(activity.secondEdit.getText().length());
		}
	}
	
}
