/*
 * Dialog button handler that finishes the screen the dialog was shown from when the stored context
 * is an Activity; with any other context the click does nothing.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	private MainApplication application;
	private final Context context;
	
	ExitDialogClickListener(MainApplication mainObj, Context _context) {
		application = mainObj;
		context = _context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (context instanceof Activity) {
			((Activity)context).finish();
		}
	}
	
}
