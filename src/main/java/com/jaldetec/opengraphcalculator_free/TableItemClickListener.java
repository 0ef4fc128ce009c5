/*
 * Records the tapped table row in CalcState.lastIndex, then asks the table activity to show that
 * row's details.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;
import android.widget.AdapterView;

import com.jaldetec.opengraphcalculator_free.a.CalcState;

final class TableItemClickListener implements AdapterView.OnItemClickListener {

	private TableActivity activity;
	
	TableItemClickListener(TableActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		CalcState.lastIndex = pos;
		activity.showDetailForRow(pos);
	}
	
}
