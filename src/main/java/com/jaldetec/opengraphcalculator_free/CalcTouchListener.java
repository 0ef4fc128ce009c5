package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

final class CalcTouchListener implements View.OnTouchListener {

	private CalcActivity activity;
	
	CalcTouchListener(CalcActivity mainObj) {
		activity = mainObj;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		// TYPE_NULL during the touch keeps the soft keyboard hidden while the caret moves. The pad
		// cursor then follows the caret.
		int inputType = activity.inputField.getInputType();
		activity.inputField.setInputType(EditorInfo.TYPE_NULL);
		activity.inputField.onTouchEvent(event);
		activity.inputField.setInputType(inputType);
		activity.inputHelper.setCursorPos(activity.inputField.getSelectionStart());
		return true;
	}
	
}
