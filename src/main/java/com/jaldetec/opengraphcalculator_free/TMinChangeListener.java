/*
 * Handles a new TMin entry: the text is parsed as a double into the activity's tMinValue. Text
 * that cannot be parsed leaves the old value in place and shows an error dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class TMinChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    TMinChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        double old = activity.tMinValue;
        try {
            activity.tMinValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            activity.tMinValue = old;
            new ErrorDialog(activity, R.string.t_min_err).show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
		// The value is saved whether or not parsing worked, so "abc" rewrites the previous number
		// and " 2 " is saved as "2.0".
		editor.putString("TMin", String.valueOf(activity.tMinValue));
		editor.commit();
		return true;
    }

}
