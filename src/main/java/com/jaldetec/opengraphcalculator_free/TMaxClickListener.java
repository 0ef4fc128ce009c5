/*
 * Fills the TMax editor with the current tMaxValue, for example 5 as "5.0", so it shows the last
 * accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class TMaxClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    TMaxClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.tMaxPref.getEditText().setText(String.valueOf(activity.tMaxValue));
        return true;
    }

}
