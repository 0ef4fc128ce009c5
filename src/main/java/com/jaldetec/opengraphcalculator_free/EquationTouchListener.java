package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationTouchListener implements View.OnTouchListener {
	
	private EquationActivity activity;
	EquationTouchListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Input type 0 lets the touch move the cursor without opening the soft keyboard. The type
		// is then restored.
		int i = this.activity.firstEdit.getInputType();
		this.activity.firstEdit.setInputType(0);
		this.activity.firstEdit.onTouchEvent(paramMotionEvent);
		this.activity.firstEdit.setInputType(i);

		// The cursor cannot sit inside the mode-name prefix, so a touch before its end snaps to
		// the end. Returning true consumes the event.
		if (this.activity.firstEdit.getSelectionStart() >= GraphModes.currentModeName
				.length()) {
			this.activity.inputPad.setCursorPos(this.activity.firstEdit.getSelectionStart());
		} else {
			this.activity.firstEdit.setSelection(GraphModes.currentModeName.length());

			this.activity.inputPad.setCursorPos(GraphModes.currentModeName.length());
		}
		return true;
		
	}
}
