/*
 * Dismisses the dialog whose button was pressed, whatever that button is, and does nothing else.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private EquationActivity activity;
	DismissDialogListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
