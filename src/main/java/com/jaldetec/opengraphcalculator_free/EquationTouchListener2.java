package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

final class EquationTouchListener2 implements View.OnTouchListener {

	private EquationActivity activity;
	
	EquationTouchListener2(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		
		// The touch reaches secondEdit while its input type is TYPE_NULL, so the soft keyboard
		// stays closed but the caret still moves. The type is then restored.
		int inputType = activity.secondEdit.getInputType();
		activity.secondEdit.setInputType(EditorInfo.TYPE_NULL);
		activity.secondEdit.onTouchEvent(event);
		activity.secondEdit.setInputType(inputType);
		
		// The caret is kept out of the currentModeKey prefix. A tap inside it snaps to the prefix
		// end, and the pad cursor follows.
		if (activity.secondEdit.getSelectionStart() >= GraphModes.currentModeKey.length()) {
			activity.inputPad.setCursorPos(activity.secondEdit.getSelectionStart());
		} else {
			activity.secondEdit.setSelection(GraphModes.currentModeKey.length());
			activity.inputPad.setCursorPos(GraphModes.currentModeKey.length());
		}
		
		return true;
	}
	
}
