package com.jaldetec.opengraphcalculator_free;

import android.text.style.ClickableSpan;
import android.view.View;

final class MoreLinkSpan extends ClickableSpan {

	private MoreActivity activity;
	
	MoreLinkSpan(MoreActivity mainObj) {
		activity = mainObj;
	}
	
	/**
	 * A click on the linked text opens the feedback e-mail chooser.
	 */
	public final void onClick(View widget) {
		MoreActivity.sendFeedback(activity);
	}
	
}
