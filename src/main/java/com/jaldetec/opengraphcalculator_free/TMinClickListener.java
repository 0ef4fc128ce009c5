/*
 * Puts the current tMinValue into the TMin editor, for example -3 as "-3.0", so it shows the last
 * accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class TMinClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    TMinClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.tMinPref.getEditText().setText(String.valueOf(activity.tMinValue));
        return true;
    }

}
