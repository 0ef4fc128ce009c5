package com.jaldetec.opengraphcalculator_free;

import android.view.View;

/**
 * Delegates to showNewEquation, which lists the function types, and changes no state here.
 */
final class EquationAddClickListener implements View.OnClickListener
{
	private EquationActivity activity;
	
	EquationAddClickListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View paramView) {
		this.activity.showNewEquation();
	}
}
