/*
 * Builds an exit confirmation alert once and shows it on demand. Its OK button finishes the given
 * activity through ExitOkListener. Cancel has no listener, so it only closes the dialog.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaldetec.opengraphcalculator_free.R;

/**
 * A dialog for which the user can choose to exit the
 * application.
 * 
 */
public final class ExitDialog {
	
	private AlertDialog dialog = null;

	public ExitDialog(Activity activity) {
		dialog = new AlertDialog.Builder(activity)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.app_name)
		.setMessage(R.string.exit_message)
		.setPositiveButton(R.string.ok, new ExitOkListener(this,activity))
		.setNegativeButton(R.string.cancel, null)
		.create();
	}
	
	public final void show(){
		dialog.show();
	}
	

}
