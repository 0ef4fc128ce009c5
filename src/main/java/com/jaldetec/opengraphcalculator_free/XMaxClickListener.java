/*
 * Copies the current xMaxValue into the XMax editor, for example 10 as "10.0", so it shows the
 * last accepted number.
 */
package com.jaldetec.opengraphcalculator_free;

import android.preference.Preference;

final class XMaxClickListener implements Preference.OnPreferenceClickListener {

    private SettingActivity activity;

    XMaxClickListener(SettingActivity activity) {
        this.activity=activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.xMaxPref.getEditText().setText(String.valueOf(activity.xMaxValue));
        return true;
    }

}
