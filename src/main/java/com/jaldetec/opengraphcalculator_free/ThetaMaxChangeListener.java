/*
 * Handles a new ThetaMax entry: the text is parsed as a double into the activity's thetaMaxValue.
 * A failure restores the earlier value and reports it in an error dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class ThetaMaxChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    ThetaMaxChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference,  Object newValue) {
        double old = activity.thetaMaxValue;
        try {
            activity.thetaMaxValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            // Any exception lands here, including a null or non-String value, since the cast and
            // the parse share one try.
            activity.thetaMaxValue = old;
            ErrorDialog dialog = new ErrorDialog(activity, R.string.th_max_err);
            dialog.show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
        // Committed after both outcomes, so the stored ThetaMax string always mirrors
        // thetaMaxValue.
        editor.putString("ThetaMax", String.valueOf(activity.thetaMaxValue));
        editor.commit();
        return true;
    }

}
