/*
 * Robolectric tests that drive the widget's options dialog and the clock settings screen, checking
 * what each tap starts, which entries the settings fragment holds and what leaving it broadcasts.
 * Started activities are read back through next, which consumes one recorded intent per call, so
 * each assertion reads the intent of the click just before it. The settings helper idles the main
 * looper before it looks the fragment up, so findPreference and getView work on a fragment that
 * exists. click builds on both helpers.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DialogAndSettingsTest {
    /**
     * The Robolectric application, used for its broadcast record, its string resources and the
     * package name in the expected store links.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started-activity intent off the shadow's record, or null when none is left;
     * an assertion after a click that started nothing fails with a NullPointerException.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachOptionsButtonStartsItsTargetOrCloses() {
        DialogActivity dialog = Robolectric.setupActivity(DialogActivity.class);
        // Runs posted main-thread work so the dialog's views are set up before any click.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.settingsbutton).performClick();
        assertEquals(ClockSettingActivity.class.getName(), next(dialog).getComponent().getClassName());
        dialog.findViewById(R.id.systemclockbutton).performClick();
        assertEquals("android.settings.DATE_SETTINGS", next(dialog).getAction());
        dialog.findViewById(R.id.alarmclockbutton).performClick();
        assertEquals("android.intent.action.SHOW_TIMERS", next(dialog).getAction());
        dialog.findViewById(R.id.calendarbutton).performClick();
        // Only the calendar URI prefix is fixed; whatever follows it is not checked.
        assertTrue(next(dialog).getDataString().startsWith("content://com.android.calendar/time/"));
        dialog.findViewById(R.id.appsettings).performClick();
        assertEquals(MainActivity.class.getName(), next(dialog).getComponent().getClassName());
        dialog.findViewById(R.id.w_dismiss_btn).performClick();
        // Dismiss must finish the dialog activity instead of starting another one.
        assertTrue(dialog.isFinishing());
    }

    /** Whether the view's bottom edge lies inside its window, as laid out on the device. */
    static boolean insideWindow(View view) {
        // at receives the view's x and y in window coordinates, and only the y at index 1 is used.
        // Example: a button whose top is at 560 px and whose height is 70 px ends at 630, which
        // fits a 640 px root but not a 600 px one. A height of 0, as for a view that was never
        // laid out, always fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /**
     * Pins a phone-sized screen of 360 by 640 dp at xhdpi, so the dismiss button must still fit in
     * a window of that size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneTheOptionsShowDownToDismiss() {
        DialogActivity dialog = Robolectric.setupActivity(DialogActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(insideWindow(dialog.findViewById(R.id.w_dismiss_btn)));
    }

    static PreferenceFragment settings(ClockSettingActivity activity) {
        // Lets the activity's pending fragment transaction run first; without it findFragmentById
        // can return no fragment yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the fragment in the content container to be a PreferenceFragment and
        // throws ClassCastException otherwise.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static Intent click(ClockSettingActivity activity, String key) {
        // Calls the preference's own click listener directly instead of tapping its list row. An
        // unknown key gives a null preference and a NullPointerException here.
        Preference preference = settings(activity).findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return next(activity);
    }

    @Test
    public void entriesOpenThePickersAndTheLinks() {
        ClockSettingActivity activity = Robolectric.setupActivity(ClockSettingActivity.class);
        // Each of the four colour entries must open its own picker activity, matched by class
        // name.
        assertEquals(ColorPickerActivity.class.getName(), click(activity, "change_color").getComponent().getClassName());
        assertEquals(MinuteColorPickerActivity.class.getName(), click(activity, "change_minute_color").getComponent().getClassName());
        assertEquals(SecondsColorPickerActivity.class.getName(), click(activity, "change_secondscolor").getComponent().getClassName());
        assertEquals(CalendarColorPickerActivity.class.getName(), click(activity, "change_calendarcolor").getComponent().getClassName());
        // The no-ads entry links to a fixed store id, while the rating entry builds its link from
        // the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.jalbetor.galaxys9plusdigitalclockwidgetpro",
                click(activity, "noadsversion").getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), click(activity, "rateapp").getDataString());
        // The mail entry must use ACTION_SENDTO with a bare mailto: URI; the address is not part
        // of the check.
        Intent mail = click(activity, "email");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The website and social links are compared with the app's string resources, so edits to
        // those strings keep the test in step.
        assertEquals(app.getString(R.string.link_website), click(activity, "website").getDataString());
        assertEquals(app.getString(R.string.link_facebook), click(activity, "facebook").getDataString());
        assertEquals(app.getString(R.string.link_instagram), click(activity, "instagram").getDataString());
        assertEquals(app.getString(R.string.link_store_listing), click(activity, "googleplay").getDataString());
    }

    @Test
    public void fromApi26TheTwelveHourSwitchGoesAndSecondsStay() {
        PreferenceFragment fragment = settings(Robolectric.setupActivity(ClockSettingActivity.class));
        // Under the test's SDK level, both twelve-hour keys must be absent from the fragment,
        // while the seconds and calendar switches must remain.
        assertNull(fragment.findPreference("use12HourPref"));
        assertNull(fragment.findPreference("enabletwelvehour"));
        assertNotNull(fragment.findPreference("showseconds"));
        assertNotNull(fragment.findPreference("hidecalendar"));
    }

    @Test
    public void backInSettingsRedrawsEveryWidgetAndCloses() {
        ClockSettingActivity activity = Robolectric.setupActivity(ClockSettingActivity.class);
        View view = settings(activity).getView();
        // Broadcasts sent during setup are cleared, so only those caused by the back key are
        // counted.
        shadowOf(app).getBroadcastIntents().clear();
        // Only an ACTION_UP back event is sent, and it goes to the fragment's view rather than to
        // the activity.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Set<String> providers = new HashSet<>();
        // The set counts distinct receiver classes, so several broadcasts to one provider count
        // once, and 14 classes must be reached. An implicit broadcast has a null component and
        // would throw here.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            providers.add(intent.getComponent().getClassName());
        }
        assertEquals(14, providers.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerShowsAndThePromoImagesRotateAndOpenTheirStorePages() {
        ClockSettingActivity activity = Robolectric.setupActivity(ClockSettingActivity.class);
        PreferenceFragment fragment = settings(activity);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // getView with the list as parent builds the banner row, and its last child must be the ad
        // view.
        ViewGroup banner = (ViewGroup) fragment.findPreference("adpreference").getView(null, list);
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
        CustomView promo = (CustomView) fragment.findPreference("promo");
        // The promo's view is built first so imageView is set before the first drawable check.
        promo.getView(null, list);
        assertEquals(R.drawable.wildlifehunter, shadowOf(promo.imageView.getDrawable()).getCreatedFromResId());
        // Advancing the main looper clock by six seconds must move the rotation one step, from
        // index 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, promo.currentIndex);
        assertEquals(R.drawable.cryptocrossword, shadowOf(promo.imageView.getDrawable()).getCreatedFromResId());
        // Tapping the image must open the store URL at the current index, here index 1.
        promo.imageView.performClick();
        assertEquals(promo.storeUrls[1], next(activity).getDataString());
    }
}
