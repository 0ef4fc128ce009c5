/*
 * Routes taps on the More screen's list by page. On page 0 the position is compared with the
 * activity's index fields to open settings, share, more apps, help or about. On page 2 it picks a
 * help topic.
 */
package com.jaldetec.opengraphcalculator_free;

import android.view.View;
import android.widget.AdapterView;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {

	private MoreActivity activity;
	
	MoreItemClickListener(MoreActivity mainObj) {
		activity = mainObj;
	}
	
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (MoreActivity.currentPage == 0) {
			if (pos == activity.settingsIndex) {
				activity.openSettings();
			} else if (pos == activity.shareIndex) {
				MoreActivity.shareApp(activity);
			} else if (pos == activity.moreAppsIndex) {
				MoreActivity.openMoreApps(activity);
			} else if (pos == activity.helpIndex) {
				activity.showHelpTopics();
			} else if (pos == activity.aboutIndex) {
				activity.showAbout();
			}
		} else if (MoreActivity.currentPage == 2) {
			// The topic index is stored before the topic is shown; taps on any other page are
			// ignored.
			MoreActivity.helpTopicIndex = pos;
			activity.showHelpTopic(pos);
		}
	}
	
}
