/*
 * Builds the clock widget's settings screen from an XML preference resource. It gives each
 * clickable entry a PreferenceActionListener with its own action number and removes entries that
 * don't apply to the running Android version. While resumed, it is registered for shared
 * preference changes and puts BackKeyHandler on its root view.
 */
package app.widget;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Each key must exist in R.xml.preferences, or findPreference returns null and the call
        // throws. The number, 2 to 10 and then 0 and 1, selects what PreferenceActionListener does
        // for that entry.
        findPreference("change_color").setOnPreferenceClickListener(new PreferenceActionListener(this, 2));
        findPreference("change_minute_color").setOnPreferenceClickListener(new PreferenceActionListener(this, 3));
        findPreference("change_secondscolor").setOnPreferenceClickListener(new PreferenceActionListener(this, 4));
        findPreference("change_calendarcolor").setOnPreferenceClickListener(new PreferenceActionListener(this, 5));
        findPreference("noadsversion").setOnPreferenceClickListener(new PreferenceActionListener(this, 6));
        findPreference("rateapp").setOnPreferenceClickListener(new PreferenceActionListener(this, 7));
        findPreference("email").setOnPreferenceClickListener(new PreferenceActionListener(this, 8));
        findPreference("website").setOnPreferenceClickListener(new PreferenceActionListener(this, 9));
        findPreference("facebook").setOnPreferenceClickListener(new PreferenceActionListener(this, 10));
        findPreference("instagram").setOnPreferenceClickListener(new PreferenceActionListener(this, 0));
        findPreference("googleplay").setOnPreferenceClickListener(new PreferenceActionListener(this, 1));
        // From API 26 the twelve-hour category and the use12HourPref entry are removed from the
        // root screen mypreference. Below 26 the seconds category is removed instead, so exactly
        // one of the two blocks runs.
        if (Build.VERSION.SDK_INT >= 26) {
            PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("mypreference");
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("enabletwelvehour");
            Preference preference = findPreference("use12HourPref");
            preferenceScreen.removePreference(preferenceCategory);
            preferenceScreen.removePreference(preference);
        }
        if (Build.VERSION.SDK_INT < 26) {
            PreferenceScreen preferenceScreen2 = (PreferenceScreen) findPreference("mypreference");
            preferenceScreen2.removePreference((PreferenceCategory) findPreference("seconds"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so change callbacks arrive
        // only while the screen is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The root view must be focusable in touch mode and hold focus, or key events never reach
        // its OnKeyListener. Each resume installs a new BackKeyHandler, which replaces the
        // previous one.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyHandler(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
