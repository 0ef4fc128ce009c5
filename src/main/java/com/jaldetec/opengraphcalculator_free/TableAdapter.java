/*
 * Builds the rows of the value table. Each row starts with the x value tableStart + position *
 * tableStep, then shows each visible function's precomputed value in that function's colour. When
 * CalcState.pendingMode is 3, the row instead has two stacked columns holding x and y values per
 * function. A row is built only when no view is passed in to reuse.
 */
package com.jaldetec.opengraphcalculator_free;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.CalcState;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

final class TableAdapter extends BaseAdapter {

	private TableActivity activity;
	
	TableAdapter(TableActivity mainObj) {
		activity = mainObj;
	}
	
	public final int getCount() {
		// No rows are shown until valuesByFunction is set; after that the count is fixed at 100,
		// so each function's value list needs at least 100 entries.
		if (TableActivity.valuesByFunction == null) {
			return 0;
		}
		return 100;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			// The screen width is split evenly between the x column and one column per visible
			// function; 720 px with 3 functions gives 180 px each. Mode 3 always uses three
			// columns.
			int width = LayoutMetrics.screenWidth / (activity.visibleFunctionIndexes.size() + 1);
			if (CalcState.pendingMode == 3) {
				width = LayoutMetrics.screenWidth / 3;
			}
			LinearLayout rowLine = new LinearLayout(activity);
			rowLine.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Separator params: 1 px wide and stretched to the row's height.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);

			TextView label = new TextView(activity);
			label.setTextColor(Color.BLACK);
			
			// With ten or more visible functions, the text shrinks from 22 to 15 so the narrower
			// columns still fit.
			int textSize = 22;
			if (activity.visibleFunctionIndexes.size() >= 10) {
				textSize = 15;
			}
			label.setTextSize(textSize);
			
			label.setMaxLines(1);
			// Start -5 and step 0.1 give row 23 the value -5 + 2.3, which is printed as "-2.70".
			double value = TableActivity.tableStart + position * TableActivity.tableStep;
			label.setText(String.format("%.2f", value));

			label.setGravity(Gravity.LEFT);
			rowLine.addView(label, params);

			// mode 3 shows an x and a y column per visible function
			if (CalcState.pendingMode != 3) {
				for (int i = 0; i < activity.visibleFunctionIndexes.size(); ++i) {
					TextView entry = new TextView(activity);
					entry.setTextColor(SessionData.functions.get(activity.visibleFunctionIndexes.get(i)).getColor());
					entry.setTextSize(textSize);
					entry.setMaxLines(1);
					// %g prints six significant digits and switches to exponent form for very
					// large or very small values.
					entry.setText(String.format("%g", activity.valuesByFunction.get(activity.visibleFunctionIndexes.get(i)).get(position)));

					View splitLine = new View(activity);
					splitLine.setBackgroundColor(Color.GRAY);
					rowLine.addView(splitLine, param);
					rowLine.addView(entry, params);
				}
			} else {
				// Column i=0 lists every function's x value from valuesByFunction; column i=1
				// lists its y value from yValuesByFunction.
				for (int i = 0 ; i < 2; ++i) {
					LinearLayout polarLine = new LinearLayout(activity);
					polarLine.setLayoutParams(params);
					polarLine.setOrientation(LinearLayout.VERTICAL);

					View splitLine = new View(activity);
					splitLine.setBackgroundColor(Color.GRAY);

					for (int j = 0; j < activity.visibleFunctionIndexes.size(); ++j) {
						TextView textview = new TextView(activity);
						textview.setTextColor(SessionData.functions.get(activity.visibleFunctionIndexes.get(j)).getColor());
						textview.setTextSize(20);
						textview.setMaxLines(1);
						if (i == 0) {
							// Labels use the one-based function index, so function index 0 shows
							// as "x1=".
							textview.setText(String.format("x%d=%g", activity.visibleFunctionIndexes.get(j) + 1, activity.valuesByFunction.get(activity.visibleFunctionIndexes.get(j)).get(position)));
						} else {
							textview.setText(String.format("y%d=%g", activity.visibleFunctionIndexes.get(j) + 1, activity.yValuesByFunction.get(activity.visibleFunctionIndexes.get(j)).get(position)));
						}
						polarLine.addView(textview, params);
					}
					rowLine.addView(splitLine, param);
					rowLine.addView(polarLine, params);
				}
			}
			
			convertView = rowLine;
		}
		
		return convertView;
	}

	public final int getItemViewType(int position) {
		return -1;
	}

}
