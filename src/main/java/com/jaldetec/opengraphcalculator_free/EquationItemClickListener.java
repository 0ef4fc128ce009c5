package com.jaldetec.opengraphcalculator_free;

import android.view.View;
import android.widget.AdapterView;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;

/**
 * Opens the editor for an existing function. The list position is both the SessionData.functions
 * index and editedFunction. editing true marks editing, where the select listener sets false.
 */
final class EquationItemClickListener implements AdapterView.OnItemClickListener {
	private EquationActivity activity;
	EquationItemClickListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		if (this.activity.functionDialog != null && this.activity.functionDialog.isShowing())
			return;
		GraphModes.editedFunction = paramInt;
		GraphModes.editing = true;
		this.activity.equationList.setVisibility(View.GONE);
		this.activity.openEditor(SessionData.functions.get(paramInt).getType());
	}
}
