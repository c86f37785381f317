/*
 * Shows the preference screen built from the preferences XML; the switch's value lands in the
 * default shared preferences.
 */
package com.lorretia.wizkhalifaquotes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The notification switch "key_notifications", which MainActivity and MyReceiver read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
