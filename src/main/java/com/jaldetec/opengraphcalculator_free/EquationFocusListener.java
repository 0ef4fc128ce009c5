package com.jaldetec.opengraphcalculator_free;

import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationFocusListener implements View.OnFocusChangeListener {
	
	private EquationActivity activity;
	EquationFocusListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		// Only on gaining focus with selectedType 3 is inputPad bound to firstEdit in mode 1,
		// with both cursors moved to the end.
		if ((paramBoolean) && (GraphModes.selectedType == 3)) {
			this.activity.inputPad.setEditText(this.activity.firstEdit);
			this.activity.inputPad.setMode(1);
			this.activity.inputPad.setCursorPos(this.activity.firstEdit.getText().length());

			this.activity.firstEdit.setSelection(this.activity.firstEdit.getText().length());
		}
	}
}
