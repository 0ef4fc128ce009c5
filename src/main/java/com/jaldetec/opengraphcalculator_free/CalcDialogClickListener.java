/*
 * Dialog button handler that dismisses its dialog whichever button was pressed.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.DialogInterface;

final class CalcDialogClickListener implements DialogInterface.OnClickListener {

	private CalcActivity activity;
	
	CalcDialogClickListener(CalcActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
