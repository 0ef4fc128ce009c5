/*
 * Copies a tapped history entry's expression into the calculator's input field, then places both
 * the pad cursor and the field's caret at the end of the new text.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;
import android.widget.AdapterView;

import com.jaldetec.opengraphcalculator_free.b.SessionData;

final class CalcHistoryClickListener implements AdapterView.OnItemClickListener{

	private CalcActivity activity;
	
	CalcHistoryClickListener(CalcActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Entries with an empty expression are ignored, so tapping one leaves the current input as
		// it was; pos indexes SessionData.expressions directly.
		if(!SessionData.expressions.get(pos).getExpr().equals("")) {
			activity.inputField.setText(SessionData.expressions.get(pos).getExpr());
			// The pad cursor and the field's caret are both set to the new text length, so they
			// stay in agreement.
			activity.inputHelper.setCursorPos(activity.inputField.getText().length());
			activity.inputField.setSelection(activity.inputField.getText().length());
		}
	}
	
}
