package com.jaldetec.opengraphcalculator_free;

import android.view.View;

/**
 * Delegates to showNewEquation and changes no GraphModes state.
 */
final class EquationSecondClickListener implements View.OnClickListener {
	private EquationActivity activity;
	EquationSecondClickListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View paramView) {
		this.activity.showNewEquation();
	}
}
