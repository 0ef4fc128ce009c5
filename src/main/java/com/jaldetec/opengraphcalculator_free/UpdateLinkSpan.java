package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

final class UpdateLinkSpan extends ClickableSpan {

	private MainApplication application;
	private final Context context;
	
	UpdateLinkSpan(MainApplication mainObj, Context _context) {
		application = mainObj;
		context = _context;
	}
	
	public final void onClick(View view) {
		
		// A showing free dialog is dismissed and the application's cancel is run before leaving.
		if (application.freeAlertDialog != null) {
			application.freeAlertDialog.dismiss();
			application.cancel();
		}
		if (context instanceof Activity) {   
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The paid app's client link is tried first. If no activity handles it, its web link
			// is opened, and a second failure is not caught here.
			try {
				intent.setData(Uri.parse(application.getAppUrl(true, MainApplication.APP_ID_OGC)));
				((Activity)context).startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setData(Uri.parse(application.getAppUrl(false, MainApplication.APP_ID_OGC)));
				((Activity)context).startActivity(intent);
			}
		}
		
	}
	
}
