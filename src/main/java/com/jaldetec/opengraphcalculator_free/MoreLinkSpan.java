package com.jaldetec.opengraphcalculator_free;

import android.text.style.ClickableSpan;
import android.view.View;

final class MoreLinkSpan extends ClickableSpan {

	private MoreActivity activity;
	
	MoreLinkSpan(MoreActivity mainObj) {
		activity = mainObj;
	}
	
	/**
	 * A click on the linked text only opens the activity's net dialog.
	 */
	public final void onClick(View widget) {
		activity.showNetDialog();
	}
	
}
