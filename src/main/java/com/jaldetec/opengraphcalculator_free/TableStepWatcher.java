package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class TableStepWatcher implements TextWatcher {

	private TableActivity activity;
	
	TableStepWatcher(TableActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	/**
	 * Mirrors the start field. A failure keeps the old tableStep, turns the text red and sets
	 * stepError. Success clears stepError and restores black only if it was set.
	 */
	public final void afterTextChanged(Editable s) {
		boolean parsed = false;
		try {
			TableActivity.tableStep = Double.valueOf(activity.stepEdit.getText().toString());
			parsed = true;
		} catch (Exception e) {
			parsed = false;
		}
		if (!parsed) {
			activity.stepEdit.setTextColor(Color.RED);
			activity.stepError = true;
		} else {
			if (activity.stepError) {
				activity.stepEdit.setTextColor(Color.BLACK);
			}
			activity.stepError = false;
		}
	}
	
}
