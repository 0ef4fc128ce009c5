/*
 * Lists the graph modes from GraphModes' parallel arrays: each row shows the icon from modeIcons,
 * the label from modeLabels and a description from modeNames at the same index. modeLabels sets
 * the row count. Rows are filled in only when the list passes no view to reuse.
 */
package com.jaldetec.opengraphcalculator_free;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

final class EquationTypeAdapter extends BaseAdapter {

	private EquationActivity activity;
	
	EquationTypeAdapter(EquationActivity mainObj) {
		activity = mainObj;
	}
	
	public final int getCount() {
		// modeIcons and modeNames are read at the same positions, so each needs at least as many
		// entries as modeLabels.
		return GraphModes.modeLabels.length;
	}
	
	public final Object getItem(int position) {
		return GraphModes.modeLabels[position];
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so these rows are kept out of the list's recycling.
	 */
	public final int getItemViewType(int position) {
		return -1;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			convertView = activity.getLayoutInflater().inflate(R.layout.equation_type_item, null);
			
			ImageView imageView = (ImageView)convertView.findViewById(R.id.EquationTypeImage);
			imageView.setBackgroundResource(GraphModes.modeIcons[position]);
			
			TextView textView = (TextView)convertView.findViewById(R.id.EquationTypeTextView);
			// The label uses the large text size and the description the medium one, both scaled
			// by labelSpacing and given in pixels.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.largeTextSize * LayoutMetrics.labelSpacing);
			textView.setText(GraphModes.modeLabels[position]);
			
			TextView commentView = (TextView)convertView.findViewById(R.id.EquationCommentTextView);
			commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.mediumTextSize * LayoutMetrics.labelSpacing);
			commentView.setText(GraphModes.modeNames[position]);
			
			// There is no single-row case here: with only one mode, that row gets list_bg_top.
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.list_bg_top);
			} else if (position == GraphModes.modeLabels.length - 1) {
				convertView.setBackgroundResource(R.drawable.list_bg_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.list_bg_middle);
			}
		}
		
		return convertView;
	}

}
