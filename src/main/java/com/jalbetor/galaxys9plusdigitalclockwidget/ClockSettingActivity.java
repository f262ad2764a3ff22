/*
 * Settings screen that fills the whole window with a new SettingsFragment on each onCreate,
 * replacing whatever content is there; back uses the default behaviour.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import app.widget.SettingsFragment;

public class ClockSettingActivity extends PreferenceActivity {

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsFragment settingsFragment = new SettingsFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();
    }

}
