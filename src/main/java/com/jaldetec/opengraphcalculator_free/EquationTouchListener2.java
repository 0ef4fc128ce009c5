package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationTouchListener2 implements View.OnTouchListener {

	private EquationActivity activity;
	
	EquationTouchListener2(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		
		// secondEdit stays editable, so the caret moves, but the soft keyboard stays closed.
		activity.secondEdit.setShowSoftInputOnFocus(false);
		activity.secondEdit.onTouchEvent(event);
		
		// The caret is kept out of secondPrefix. A tap inside it snaps to the prefix
		// end, and the pad cursor follows.
		if (activity.secondEdit.getSelectionStart() >= GraphModes.secondPrefix.length()) {
			activity.inputPad.setCursorPos(activity.secondEdit.getSelectionStart());
		} else {
			activity.secondEdit.setSelection(GraphModes.secondPrefix.length());
			activity.inputPad.setCursorPos(GraphModes.secondPrefix.length());
		}
		
		return true;
	}
	
}
