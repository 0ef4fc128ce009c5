/*
 * Fills the ThetaMin editor with the current thetaMinValue, for example 0 as "0.0", so it shows
 * the last accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class ThetaMinClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    ThetaMinClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.thetaMinPref.getEditText().setText(String.valueOf(activity.thetaMinValue));
        return true;
    }

}
