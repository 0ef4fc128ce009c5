package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.view.ColorPickerDialog;
import com.jaldetec.opengraphcalculator_free.view.RoundRect;

final class EquationItemTouchListener implements View.OnTouchListener {

	final EquationListAdapter owner;
	private final RoundRect rect;
	private final int position;
	
	EquationItemTouchListener(EquationListAdapter callerObj, RoundRect _rect, int pos) {
		owner = callerObj;
		rect = _rect;
		position = pos;
	}
	
	/**
	 * Press greys the swatch. Release restores the function's colour and opens a picker seeded
	 * with it; a cancelled gesture only restores the colour. Every event returns true, so the view
	 * gets no click.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rect.setColor(Color.GRAY);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			rect.setColor(SessionData.functions.get(position).getColor());
			new ColorPickerDialog(owner.activity, new ColorChangeListener(this, rect, position), SessionData.functions.get(position).getColor()).show();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			rect.setColor(SessionData.functions.get(position).getColor());
		}
		
		return true;
	}
	
}
