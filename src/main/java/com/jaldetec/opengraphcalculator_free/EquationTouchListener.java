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
		// The field stays editable, so the touch moves the cursor, but opens no soft keyboard.
		this.activity.firstEdit.setShowSoftInputOnFocus(false);
		this.activity.firstEdit.onTouchEvent(paramMotionEvent);

		// The cursor cannot sit inside firstPrefix, so a touch before its end snaps to
		// the end. Returning true consumes the event.
		if (this.activity.firstEdit.getSelectionStart() >= GraphModes.firstPrefix
				.length()) {
			this.activity.inputPad.setCursorPos(this.activity.firstEdit.getSelectionStart());
		} else {
			this.activity.firstEdit.setSelection(GraphModes.firstPrefix.length());

			this.activity.inputPad.setCursorPos(GraphModes.firstPrefix.length());
		}
		return true;
		
	}
}
