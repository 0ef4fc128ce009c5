/*
 * Finishes the activity it was given when the user confirms the exit dialog.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOkListener implements DialogInterface.OnClickListener{
	
	private ExitDialog dialog;
	private final Activity activity;
	
	ExitOkListener(ExitDialog aDialog,Activity activity){
		dialog = aDialog;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ends the whole activity, not just the dialog.
		activity.finish();
	}

}
