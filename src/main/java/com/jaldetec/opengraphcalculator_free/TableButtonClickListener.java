/*
 * Opens the table only when both the start and step fields parse. Otherwise it toasts the first
 * error and focuses that field, checking start before step.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.Toasts;

final class TableButtonClickListener implements View.OnClickListener {

	private TableActivity activity;
	
	TableButtonClickListener(TableActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onClick(View v) {
		
		if(!activity.startError && !activity.stepError) {
			activity.showTableView();
		} else if(activity.startError) {
			Toasts.showToast(activity, "Start Input Error!");
			activity.startEdit.requestFocus();
		} else if(activity.stepError) {
			Toasts.showToast(activity, "Step Input Error!");
			activity.stepEdit.requestFocus();
		}
		
	}
}
