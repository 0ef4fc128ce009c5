package com.jaldetec.opengraphcalculator_free;

import android.view.View;

/**
 * Back from the type list: delegates to showList and changes no GraphModes state.
 */
final class EquationSecondClickListener implements View.OnClickListener {
	private EquationActivity activity;
	EquationSecondClickListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View paramView) {
		this.activity.showList();
	}
}
