/*
 * Handles a new TMax entry: the text is parsed as a double into the activity's tMaxValue. A parse
 * failure keeps the previous value and shows an error dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.ErrorDialog;

final class TMaxChangeListener implements Preference.OnPreferenceChangeListener {

    private SettingActivity activity;

    TMaxChangeListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        double old = activity.tMaxValue;
        try {
            activity.tMaxValue = Double.parseDouble((String) newValue);
        } catch (Exception e) {
            activity.tMaxValue = old;
            new ErrorDialog(activity, R.string.t_max_err).show();
        }
        SharedPreferences.Editor editor = Preferences.prefs.edit();
        // Written even after a failure, so the stored string always matches tMaxValue; for
        // example, "1e3" is saved as "1000.0".
        editor.putString("TMax", String.valueOf(activity.tMaxValue));
        editor.commit();
        return true;
    }

}
