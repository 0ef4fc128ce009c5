/*
 * Shows the graph-range preference screen from R.xml.setting. onCreate makes sure the shared
 * Preferences.prefs store exists, then reads the x, t and theta minimum and maximum values as
 * doubles, falling back to a default when one is missing or does not parse. Each of the six
 * EditTextPreference items gets a change listener and a click listener, all built with this
 * activity. The media receiver is registered on resume and unregistered on pause, as in
 * MoreActivity.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import com.jaldetec.opengraphcalculator_free.a.Preferences;

public class SettingActivity extends PreferenceActivity {
	EditTextPreference xMinPref, xMaxPref, tMinPref, tMaxPref , thetaMinPref, thetaMaxPref;
	double xMinValue, xMaxValue, tMinValue, tMaxValue, thetaMinValue, thetaMaxValue;
	
	private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingActivity.this.getWindow().setWindowAnimations(0);
		addPreferencesFromResource(R.xml.setting);
		// Created only when null, so other code that already set Preferences.prefs keeps its
		// instance and this screen reads the same "Calc" store.
		if (Preferences.prefs == null) {
			Preferences.prefs = SettingActivity.this.getSharedPreferences("Calc", Context.MODE_PRIVATE);
		}
		
		// The keys must match those in setting.xml. A missing key makes findPreference return
		// null, and the listener calls below would then throw.
		xMinPref = (EditTextPreference)findPreference("XMin");
        xMaxPref = (EditTextPreference)findPreference("XMax");        
        tMinPref = (EditTextPreference)findPreference("TMin");
        tMaxPref = (EditTextPreference)findPreference("TMax");        
        thetaMinPref = (EditTextPreference)findPreference("ThetaMin");
        thetaMaxPref = (EditTextPreference)findPreference("ThetaMax");
        
        // A stored string that does not parse, such as "abc", or a non-string value under the key,
        // is caught and replaced by the same default used when the key is missing.
        try {
			xMinValue = Double.parseDouble(Preferences.prefs.getString("XMin", "-10"));
		} catch (Exception e) {
			xMinValue = -10.0;
		}
        try {
			xMaxValue = Double.parseDouble(Preferences.prefs.getString("XMax", "10"));
		} catch (Exception e) {
			xMaxValue = 10.0;
		}
        try {
			tMinValue = Double.parseDouble(Preferences.prefs.getString("TMin", "-10"));
		} catch (Exception e) {
			tMinValue = -10.0;
		}
        try {
			tMaxValue = Double.parseDouble(Preferences.prefs.getString("TMax", "10"));
		} catch (Exception e) {
			tMaxValue = 10.0;
		}
        try {
			// The stored default is π written to nine decimals, while the fallback in the catch
			// uses Math.PI itself.
			thetaMinValue = Double.parseDouble(Preferences.prefs.getString("ThetaMin", "-3.141592654"));
		} catch (Exception e) {
			thetaMinValue = -Math.PI;
		}
        try {
			thetaMaxValue = Double.parseDouble(Preferences.prefs.getString("ThetaMax", "3.141592654"));
		} catch (Exception e) {
			thetaMaxValue = Math.PI;
		}

        xMinPref.setOnPreferenceChangeListener(new XMinChangeListener(this));
        xMinPref.setOnPreferenceClickListener(new XMinClickListener(this));
        xMaxPref.setOnPreferenceChangeListener(new XMaxChangeListener(this));
        xMaxPref.setOnPreferenceClickListener(new XMaxClickListener(this));
        tMinPref.setOnPreferenceChangeListener(new TMinChangeListener(this));
        tMinPref.setOnPreferenceClickListener(new TMinClickListener(this));
        tMaxPref.setOnPreferenceChangeListener(new TMaxChangeListener(this));
        tMaxPref.setOnPreferenceClickListener(new TMaxClickListener(this));
        thetaMinPref.setOnPreferenceChangeListener(new ThetaMinChangeListener(this));
        thetaMinPref.setOnPreferenceClickListener(new ThetaMinClickListener(this));
        thetaMaxPref.setOnPreferenceChangeListener(new ThetaMaxChangeListener(this));
        thetaMaxPref.setOnPreferenceClickListener(new ThetaMaxClickListener(this));
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("Setting Destory");
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		MainApplication.unregisterMediaReceiver(this, mediaReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors onPause. If storage is currently shared, the dialog appears on top of the
		// settings screen.
		MainApplication.registerMediaReceiver(this, mediaReceiver);
		MainApplication application = (MainApplication) getApplication();
		if (MainApplication.isMediaShared()) {
			application.showMediaSharedDialog(this);
		}
	}
}
