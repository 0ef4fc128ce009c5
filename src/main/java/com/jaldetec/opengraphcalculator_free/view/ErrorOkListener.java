/*
 * OK handler for the error dialog that does nothing; the alert's button closes the dialog itself.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.content.DialogInterface;

final class ErrorOkListener implements DialogInterface.OnClickListener{
	
	private ErrorDialog dialog;
	
	ErrorOkListener(ErrorDialog aDialog){
		dialog = aDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
