package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class TableStartWatcher implements TextWatcher {

	private TableActivity activity;
	
	TableStartWatcher(TableActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	/**
	 * The field's whole text is parsed. A failure keeps the previous tableStart, turns the text
	 * red and sets startError. Success restores black only if the field was in error.
	 */
	public final void afterTextChanged(Editable s) {
		boolean parsed = false;
		try {
			TableActivity.tableStart = Double.valueOf(activity.startEdit.getText().toString());
			parsed = true;
		} catch (Exception e) {
			parsed = false;
		}
		if (!parsed) {
			activity.startEdit.setTextColor(Color.RED);
			activity.startError = true;
		} else {
			if (activity.startError) {
				activity.startEdit.setTextColor(Color.BLACK);
			}
			activity.startError = false;
		}
	}
	
}
