package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by every screen while it is shown; when storage becomes shared the screen shows the
 * storage-shared dialog, whose OK closes it.
 */
public final class MediaSharedReceiver extends BroadcastReceiver {
	
	public final void onReceive(Context context, Intent intent) {
		if (MainApplication.isMediaShared() && context instanceof Activity) {
			((MainApplication) ((Activity) context).getApplication()).showMediaSharedDialog(context);
		}
	}
	
}
