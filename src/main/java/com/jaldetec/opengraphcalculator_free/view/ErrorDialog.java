/*
 * Builds an error alert once, with a message from a string resource id, and shows it on demand.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaldetec.opengraphcalculator_free.R;

public final class ErrorDialog{

	private AlertDialog dialog = null;

	public ErrorDialog(Activity activity, int aResID){
		dialog = new AlertDialog.Builder(activity)
		.setTitle(R.string.error)
		.setMessage(aResID)
		.setPositiveButton(R.string.ok, new ErrorOkListener(this))
		.create();
	}

	public final void show(){
		dialog.show();
	}
	
}
