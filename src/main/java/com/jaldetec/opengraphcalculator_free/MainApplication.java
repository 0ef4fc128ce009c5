/*
 * Provides app-wide helpers that the activities call: the package version name, store links for a
 * fixed set of app ids, registration of a media broadcast receiver, a check of external storage
 * state, and two dialogs. onCreate writes the static LayoutMetrics fields and loads saved
 * expressions and functions, so both are in place before any activity reads them. Activities call
 * registerMediaReceiver in onResume and unregisterMediaReceiver in onPause, and those calls must
 * stay paired. The free-version dialog is kept in a field so that a second request while it is
 * showing returns the same dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;

public class MainApplication extends Application {
	public static final int APP_ID_OGC = 0;
	public static final int APP_ID_OGC_FREE = 1;
	public static final int APP_ID_GC = 2;
	public static final int APP_ID_GC_DEMO = 3;
	public static final String APPNAME_OGC = "opengraphcalculator";
	public static final String APPNAME_GC = "graphcalculator";
	
	
	/**
	 * Returns the empty string when there is no package manager, when the package is not found, or
	 * when versionName is null or empty, so callers that format it into text never receive null.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
        	try {
        		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        		if (info != null && info.versionName != null && info.versionName.length() > 0) {
        			versionName = info.versionName;
        		}
        	}
        	catch (PackageManager.NameNotFoundException e) {
        		e.printStackTrace();
        	}
        }
        return versionName;
	}
	
	/**
	 * Ids 0 to 3 pick a fixed package name, and any other id, such as the -1 that
	 * MoreActivity.shareApp passes, uses this app's own package. onClient chooses which of two
	 * resource URL formats receives the package name.
	 */
	public final String getAppUrl(boolean onClient, int appId) {
		String appName;
		
		switch (appId) {
		case APP_ID_OGC:
			appName = "com.jaldetec." + APPNAME_OGC;
			break;
		case APP_ID_OGC_FREE:
			// For example, APP_ID_OGC_FREE gives "com.jaldetec.opengraphcalculator_free".
			appName = "com.jaldetec." + APPNAME_OGC + "_free";
			break;
		case APP_ID_GC:
			appName = "com.jaldetec." + APPNAME_GC;
			break;
		case APP_ID_GC_DEMO:
			appName = "com.jaldetec." + APPNAME_GC + "_demo";
			break;
		default:
			appName = this.getPackageName();
		}
		
		if (onClient) {
			return getString(R.string.app_url_on_google_via_client, appName);
		} 
		else {
			return getString(R.string.app_url_on_google_via_web, appName);
		}
	}
	
	/**
	 * The filter accepts only the file scheme because media broadcasts carry the mount path as a
	 * file URI, and a filter with no scheme does not match intents that carry data.
	 */
	public static void registerMediaReceiver(Context context, MediaSharedReceiver receiver) {
		if (context != null && receiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			filter.addDataScheme("file");
			context.registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Must follow a registerMediaReceiver call on the same context, because
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	public static void unregisterMediaReceiver(Context context, MediaSharedReceiver receiver) {
		if (context != null && receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * True only for the MEDIA_SHARED state. Every other state, including unmounted or removed,
	 * returns false.
	 */
	public static boolean isMediaShared() {
		boolean mediaShared = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_SHARED.equals(state)) {
			mediaShared = true;
		}
		return mediaShared;
	}
	
	/**
	 * The dialog is not cancelable, so OK is the only way to close it.
	 */
	public final void showMediaSharedDialog(Context context) {
		new AlertDialog.Builder(context)
		.setMessage(context.getString(R.string.media_shared))
		.setPositiveButton(R.string.ok, new ExitDialogClickListener(this, context))
		.setCancelable(false).show();
	}
	
	/**
	 * Holds the most recently built free-version dialog. It is reused only while it is showing,
	 * and cancel() clears it.
	 */
	AlertDialog freeAlertDialog = null;
    private boolean alertShown = false;
    public final AlertDialog showFreeAlertDialog(Context context) {
    	if (freeAlertDialog != null && freeAlertDialog.isShowing()) {
    		return freeAlertDialog;
    	}
    	LayoutInflater factory = LayoutInflater.from(context);
        View freeLayout = factory.inflate(R.layout.free_alert_dlg, null);
        TextView dlgLink = (TextView) freeLayout.findViewById(R.id.dlg_lnk);
        if (dlgLink != null) {
        	String linkText = getString(R.string.free_version_alert_lnk);
        	dlgLink.setText(linkText, BufferType.SPANNABLE);
        	
        	//Set link style
        	int len = dlgLink.getText().length(); 
        	// The TextView holds exactly linkText, so len equals linkText.length() and linkStart
        	// is 0. For a 20-character string the span covers 0 to 20, which makes the whole text
        	// the link.
        	int linkStart = len - linkText.length();
        	// The cast is valid only because setText used BufferType.SPANNABLE.
        	Spannable spn = (Spannable) dlgLink.getText();  // get the text as Spannable. 
        	// set link style.
        	spn.setSpan(new UpdateLinkSpan(this, context), linkStart, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        	// route the movement method which will do the link clicking.
        	dlgLink.setMovementMethod(LinkMovementMethod.getInstance()); 
        }
        freeAlertDialog = new AlertDialog.Builder(context)
        .setView(freeLayout)
        .setOnCancelListener(new NavigateOnCancelListener(this, context))
        .show();
        return freeAlertDialog;
    }
	
	/**
	 * Forgets the dismissed free-version alert, so the next showFreeAlertDialog builds a new one.
	 */
	public final void cancel() {
		freeAlertDialog = null;
	}
	
	/**
	 * Runs once per process, before any view is made: the views size themselves from
	 * LayoutMetrics, in units of a 480x800 design, and the session is loaded from qcalc.db.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LayoutMetrics.screenWidth = dm.widthPixels;
		LayoutMetrics.screenHeight = dm.heightPixels;
		// On a 720x1280 screen both scales come out as 1.5 and 1.6, so a 22-unit label is drawn at
		// 33 px.
		LayoutMetrics.scaleX = dm.widthPixels / 480.0f;
		LayoutMetrics.scaleY = dm.heightPixels / 800.0f;
		LayoutMetrics.bitmapScaleX = LayoutMetrics.scaleX;
		LayoutMetrics.bitmapScaleY = LayoutMetrics.scaleY;
		// Text sizes follow the horizontal scale only. A wide, short screen therefore gets larger
		// text even if heights shrink.
		LayoutMetrics.labelSpacing = LayoutMetrics.scaleX;
		
		// Expressions are loaded before functions.
		ExpressionDatabase database = new ExpressionDatabase(this, "qcalc.db");
		database.loadExpressions();
		database.loadFunctions();
	}
}
