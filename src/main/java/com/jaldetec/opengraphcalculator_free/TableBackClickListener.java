/*
 * Back button for the table screen. It steps CalcState.selectedIndex up one level, from the table
 * (1) to options or from a row's detail (2) to the table.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.CalcState;

final class TableBackClickListener implements View.OnClickListener {
	private TableActivity activity;
	TableBackClickListener(TableActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View paramView) {
		if (CalcState.selectedIndex == 1)
			this.activity.showOptions();
		else if (CalcState.selectedIndex == 2)
			this.activity.showTableView();
	}
}
