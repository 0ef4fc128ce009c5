/*
 * Starts adding a function of the picked type. It records adding mode and the type in GraphModes,
 * opens the editor, hides the type list and picks a random colour.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;
import android.widget.AdapterView;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;

import java.util.Random;

final class EquationSelectListener implements AdapterView.OnItemClickListener {
	private EquationActivity activity;
	EquationSelectListener(EquationActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Adds a function of type paramInt. editing false marks adding.
		GraphModes.editing = false;
		GraphModes.newFunctionType = paramInt;

		this.activity.openEditor(paramInt);
		this.activity.typeList.setVisibility(View.GONE);
		// OR-ing 0xFF000000 makes the colour fully opaque, and nextInt(16777215) gives an RGB part
		// from 0 to 0xFFFFFE.
		GraphModes.selectedColor = (0xFF000000 | new Random(System
				.currentTimeMillis()).nextInt(16777215));
	}
}
