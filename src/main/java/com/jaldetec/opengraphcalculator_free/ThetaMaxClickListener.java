/*
 * Loads the current thetaMaxValue into the ThetaMax editor, for example 6.28 as "6.28", so it
 * shows the last accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class ThetaMaxClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    ThetaMaxClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.thetaMaxPref.getEditText().setText(String.valueOf(activity.thetaMaxValue));
        return true;
    }

}
