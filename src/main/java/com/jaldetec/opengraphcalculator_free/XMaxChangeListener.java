/*
 * Handles a new XMax entry: the text is parsed as a double into the activity's xMaxValue. When
 * parsing fails, the old value stays and an error dialog appears.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class XMaxChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    XMaxChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference, final Object newValue) {
        double old = activity.xMaxValue;
        try {
            activity.xMaxValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            activity.xMaxValue = old;
            new ErrorDialog(activity, R.string.x_max_err).show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
        // Always committed, so the XMax string tracks xMaxValue; for example, "10" is saved as
        // "10.0".
        editor.putString("XMax", String.valueOf(activity.xMaxValue));
        editor.commit();
        return true;
    }

}
