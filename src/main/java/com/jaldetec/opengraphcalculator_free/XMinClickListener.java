/*
 * Sets the XMin editor to the current xMinValue, for example -10 as "-10.0", so it shows the last
 * accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class XMinClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    XMinClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.xMinPref.getEditText().setText(String.valueOf(activity.xMinValue));
        return true;
    }

}
