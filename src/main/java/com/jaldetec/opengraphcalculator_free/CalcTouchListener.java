package com.jaldetec.opengraphcalculator_free;

import android.view.MotionEvent;
import android.view.View;

final class CalcTouchListener implements View.OnTouchListener {

	private CalcActivity activity;
	
	CalcTouchListener(CalcActivity mainObj) {
		activity = mainObj;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		// The field stays editable, so the touch moves the caret, but shows no soft keyboard. The
		// pad cursor then follows the caret.
		activity.inputField.setShowSoftInputOnFocus(false);
		activity.inputField.onTouchEvent(event);
		activity.inputHelper.setCursorPos(activity.inputField.getSelectionStart());
		return true;
	}
	
}
