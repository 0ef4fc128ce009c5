/*
 * Handles a new XMin entry: the text is parsed as a double into the activity's xMinValue. A failed
 * parse keeps the earlier value and brings up an error dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class XMinChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    XMinChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference, final Object newValue) {
        // Prints a marker to standard output on every change.
        System.out.println("minChange");
        double old = activity.xMinValue;
        try {
            activity.xMinValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            activity.xMinValue = old;
            new ErrorDialog(activity, R.string.x_min_err).show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
        // Committed after both outcomes, so the XMin string matches xMinValue; for example, "-10"
        // is saved as "-10.0".
        editor.putString("XMin", String.valueOf(activity.xMinValue));
        editor.commit();
        return true;
    }

}
