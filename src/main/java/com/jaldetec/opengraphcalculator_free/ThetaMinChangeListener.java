/*
 * Handles a new ThetaMin entry: the text is parsed as a double into the activity's thetaMinValue.
 * An unparsable entry keeps the prior value and opens an error dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class ThetaMinChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    ThetaMinChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        double old = activity.thetaMinValue;
        try {
            activity.thetaMinValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            activity.thetaMinValue = old;
            ErrorDialog dialog = new ErrorDialog(activity, R.string.th_min_err);
            dialog.show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
		// Saved on both paths, so a rejected entry rewrites the old number; for example, "0.5" is
		// stored as "0.5" and "x" leaves the previous string.
		editor.putString("ThetaMin", String.valueOf(activity.thetaMinValue));
		editor.commit();
		return true;
    }

}
