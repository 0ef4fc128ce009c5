/*
 * Backs the equation list with SessionData.functions: each row shows a function's colour swatch,
 * its expression and an active checkbox. The swatch gets an EquationItemTouchListener and the
 * checkbox an EquationCheckListener, both keyed by the row position. Rows are filled in only when
 * no view is passed in to reuse.
 */
package com.jaldetec.opengraphcalculator_free;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.view.RoundRect;

public final class EquationListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the row listeners can reach the activity to open dialogs and the
	 * database.
	 */
	final EquationActivity activity;
	
	public EquationListAdapter(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	public final int getCount() {
		return SessionData.functions.size();
	}

	public final Object getItem(int position) {
		return SessionData.functions.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// All binding happens inside this branch; a passed-in convertView is returned as it is.
		if (convertView == null) {
			
			convertView = activity.getLayoutInflater().inflate(R.layout.equation_list_item, null);
			
			final RoundRect rect = (RoundRect)convertView.findViewById(R.id.RoundRect);
			rect.setColor(SessionData.functions.get(position).getColor());
			
			TextView textView = (TextView)convertView.findViewById(R.id.EquationTextView);
			// Text size is given in pixels: largeTextSize scaled by labelSpacing.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.largeTextSize * LayoutMetrics.labelSpacing);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.EquationCheckBox);
			checkBox.setChecked(SessionData.functions.get(position).isActive());
			
			// The background follows the row's place: a lone row gets list_bg_one, otherwise the
			// first gets top, the last bottom and the rest middle; with 3 functions, rows 0, 1, 2
			// get top, middle, bottom.
			if (SessionData.functions.size() == 1) {
				convertView.setBackgroundResource(R.drawable.list_bg_one);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.list_bg_top);
			} else if (position == SessionData.functions.size() - 1) {
				convertView.setBackgroundResource(R.drawable.list_bg_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.list_bg_middle);
			}
			
			textView.setText(SessionData.functions.get(position).getExpr());
			
			rect.setOnTouchListener(new EquationItemTouchListener(this, rect, position));
			checkBox.setOnCheckedChangeListener(new EquationCheckListener(this, position));
		}
		
		return convertView;
	}

	/**
	 * -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so the list view does not recycle these rows.
	 */
	public final int getItemViewType(int position) {
		return -1;
	}

}
