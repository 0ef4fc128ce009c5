/*
 * Steps the More screen back one level by currentPage: pages 1 and 2 return to the list, page 3 to
 * the help topics, and other pages ignore the click.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {

	private MoreActivity activity;
	
	MoreClickListener(MoreActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onClick(View v) {
		
		if (MoreActivity.currentPage == 1 || MoreActivity.currentPage == 2) {
			activity.showMoreList();
		} else if (MoreActivity.currentPage == 3) {
			activity.showHelpTopics();
		}
		
	}
	
}
