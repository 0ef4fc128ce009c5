package com.jaldetec.opengraphcalculator_free;

import android.content.DialogInterface;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.Preferences;

/**
 * Dialog item 0 shows ctrlButton with small_big only when zoom show is on. Any other item moves
 * the cursor to the first plotted function and shows ctrlButton with left_right.
 */
final class GraphModeDialogListener implements android.content.DialogInterface.OnClickListener {
	private GraphActivity activity;
	GraphModeDialogListener(GraphActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		GraphSettings.traceMode = paramInt;
		if (paramInt == 0) {
			if (Preferences.zoomShow) {
				this.activity.ctrlButton.setBackgroundResource(R.drawable.small_big);
				this.activity.ctrlButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.ctrlButton.setVisibility(View.GONE);
			}
		} else {
			// With no plotted function the cursor keeps its old value.
			if (this.activity.graphPad.getVisibleIndices().size() != 0)
				GraphSettings.cursor = this.activity.graphPad.getVisibleIndices().get(0);

			if (this.activity.ctrlButton.getVisibility() == View.GONE) {
				this.activity.ctrlButton.setVisibility(View.VISIBLE);
			}
			this.activity.ctrlButton.setBackgroundResource(R.drawable.left_right);
		}
		paramDialogInterface.dismiss();
		// Every exit from these dialogs, whether pick, button or cancel, clears traceDialogShown.
		this.activity.traceDialogShown=false;
	}
}
