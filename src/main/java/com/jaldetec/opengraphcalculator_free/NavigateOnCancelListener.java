/*
 * Handles a cancelled dialog by dismissing it, then navigating. The table screen reopens its
 * options. Other activities whose ScreenHistory.current is 2 or 3 start the screen named by
 * ScreenHistory.previous and finish themselves.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;

final class NavigateOnCancelListener implements DialogInterface.OnCancelListener {
	
	private MainApplication application;
	private final Context context;
	
	NavigateOnCancelListener(MainApplication mainObj, Context _context) {
		application = mainObj;
		context = _context;
	}

	public final void onCancel(DialogInterface dialog) {
		
		dialog.dismiss();
		
		// TableActivity is checked first, so the table screen only reopens its options and never
		// navigates, whatever ScreenHistory holds.
		if (context instanceof TableActivity) {
			((TableActivity)context).showOptions();
		} else if (context instanceof Activity && ScreenHistory.previous != -1 && (ScreenHistory.current == 2 || ScreenHistory.current == 3)) {
			
			Class<?> outClass = null;
			// previous maps 0 to calc, 1 to equation, 2 to graph, 3 to table and 4 to more; for
			// example, previous 1 starts EquationActivity.
			switch(ScreenHistory.previous) {
			case 0:
				outClass = CalcActivity.class;
				break;
			case 1:
				outClass = EquationActivity.class;
				break;
			case 2:
				outClass = GraphActivity.class;
				break;
			case 3:
				outClass = TableActivity.class;
				break;
			case 4:
				outClass = MoreActivity.class;
				break;
			}
			((Activity)context).startActivity(new Intent(((Activity)context), outClass));
			((Activity)context).finish();
		}
		
	}
	
}
