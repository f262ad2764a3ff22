/*
 * Turns a tap on a settings entry into one activity start: the kind given at construction picks an
 * explicit intent to a colour picker screen, an ACTION_SENDTO mail intent, or an ACTION_VIEW
 * intent for a fixed or resource-held address, and the fragment launches it.
 */
package app.widget;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.jalbetor.galaxys9plusdigitalclockwidget.CalendarColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.ColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.MinuteColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;
import com.jalbetor.galaxys9plusdigitalclockwidget.SecondsColorPickerActivity;

/**
 * The settings entries: kinds 2 to 5 open the hour, minute, seconds and calendar colour pickers,
 * 6 and 7 the pro version's and this app's store pages, 8 an e-mail, 9, 10 and 0 the website,
 * Facebook and Instagram, 1 the maker's store listing.
 */
public final class PreferenceActionListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public PreferenceActionListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent;
        switch (kind) {
            case 2: intent = new Intent(fragment.getActivity(), ColorPickerActivity.class); break;
            case 3: intent = new Intent(fragment.getActivity(), MinuteColorPickerActivity.class); break;
            case 4: intent = new Intent(fragment.getActivity(), SecondsColorPickerActivity.class); break;
            case 5: intent = new Intent(fragment.getActivity(), CalendarColorPickerActivity.class); break;
            case 6: intent = view("https://play.google.com/store/apps/details?id=com.jalbetor.galaxys9plusdigitalclockwidgetpro"); break;
            // Built from the running package name, so it points at whichever package is installed.
            case 7: intent = view("https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName()); break;
            case 8: intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")); break;
            case 9: intent = view(fragment.getString(R.string.link_website)); break;
            case 10: intent = view(fragment.getString(R.string.link_facebook)); break;
            case 0: intent = view(fragment.getString(R.string.link_instagram)); break;
            // Kind 1 and any kind not listed above land here.
            default: intent = view(fragment.getString(R.string.link_store_listing)); break;
        }
        // startActivity throws ActivityNotFoundException when no installed app handles the intent,
        // for example the mailto: one on a device without a mail app.
        fragment.startActivity(intent);
        // Returning true reports the click as handled.
        return true;
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
