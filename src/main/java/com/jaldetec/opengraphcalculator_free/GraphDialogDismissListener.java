package com.jaldetec.opengraphcalculator_free;

import android.content.DialogInterface;

/**
 * A button press only clears traceDialogShown, the same as on cancel.
 */
final class GraphDialogDismissListener implements android.content.DialogInterface.OnClickListener
{
	private GraphActivity activity;
	
	GraphDialogDismissListener(GraphActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.traceDialogShown=false;
	}
}
