package com.jaldetec.opengraphcalculator_free;

import android.content.DialogInterface;

/**
 * Cancel by back key or outside touch bypasses the click listeners, so traceDialogShown is cleared
 * here too.
 */
final class GraphDialogCancelListener implements android.content.DialogInterface.OnCancelListener{
	private GraphActivity activity;
	
	GraphDialogCancelListener(GraphActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.traceDialogShown=false;
	}
}
