/*
 * Robolectric tests of the main activity. They cover its tabs, the game promo shown on launch and
 * on back, and the rating prompt driven by the apprater preferences. They also cover the tab
 * chosen by notification and shortcut intents, and the main menu's image cycling. Every launch
 * goes through launch, which idles the main looper before any assertion. Dialogs are read back
 * with ShadowAlertDialog and ShadowDialog, which give the most recently shown one, so each check
 * reads the dialog right after the action that opened it.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, whose package manager, shared preferences and started
     * activities the tests seed and read.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted main-thread work, so anything the activity posts during startup has run
        // before the test reads dialogs or tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    void install(String packageName) {
        // Registers a bare PackageInfo with the shadow package manager, so the app's lookups of
        // that package name find it installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void launchShowsFourTabsAndThePromo() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_my);
        assertEquals(4, tabs.getTabCount());
        // Tab titles are checked in order, from index 0 to 3.
        String[] titles = {"MainMenu", "Alarm", "Stopwatch", "Timer"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals("Digital Clock Widget", activity.getSupportActionBar().getTitle().toString());
        // The game promo must already be showing after a plain launch.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click so work posted by the button's handler has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promoButtonsInstallDismissAndExit() {
        MainActivity activity = launch();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button's label is part of the check; the positive button must start the
        // store page of the promoted game.
        assertEquals("NOT NOW", promo.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(promo, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalbetor.birdandwords",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // showGamePromo is called directly to reopen the dialog for each further button. NOT NOW
        // must only dismiss, while the neutral button must finish the activity.
        activity.showGamePromo();
        promo = ShadowAlertDialog.getLatestAlertDialog();
        click(promo, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(promo.isShowing());
        assertFalse(activity.isFinishing());

        activity.showGamePromo();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsThePromoAndClosesOnlyWithThePro() {
        MainActivity activity = launch();
        // Clears the dialog record, so the promo seen after back can only be one opened by
        // onBackPressed and not the one from launch.
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());

        // With the pro package installed, a new activity is launched, and back must then finish it
        // instead of keeping it open.
        install("com.jalbetor.galaxys9plusdigitalclockwidgetpro");
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private Dialog ratingPrompt() {
        // Seeds a count of 1 and a first launch 2 × 86,400,000 ms (two days) in the past, so the
        // launch below is a later one, more than a day after the first, and must show the rating
        // dialog. commit writes synchronously, so launch reads these values.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 86400000L).commit();
        launch();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        // The content view's first child is taken as the row of controls, and its child at the
        // given index is clicked. The indices therefore follow the dialog's layout order, and a
        // different layout gives a ClassCastException or the wrong control.
        ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(button).performClick();
    }

    @Test
    public void ratingPromptFromTheSecondLaunchADayLater() {
        launch();
        // After a first launch the latest dialog is the promo AlertDialog, and launch_count is
        // stored as 1.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        assertEquals(1, prefs.getLong("launch_count", 0));

        Dialog rating = ratingPrompt();
        // The rating prompt is a plain Dialog, which tells it apart from the promo.
        assertFalse(rating instanceof AlertDialog);
        // Control 1 must open this app's store page and close the prompt.
        press(rating, 1);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        assertFalse(rating.isShowing());

        // Each ratingPrompt call reseeds the preferences and launches again. Control 2 must close
        // the prompt without setting dontshowagain, while control 3 must set it.
        rating = ratingPrompt();
        press(rating, 2);
        assertFalse(rating.isShowing());
        assertFalse(prefs.getBoolean("dontshowagain", false));

        rating = ratingPrompt();
        press(rating, 3);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(rating.isShowing());
    }

    @Test
    public void intentsSwitchTabsAndCancelTheirNotifications() {
        MainActivity activity = launch();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification id 2 so the cancel can be observed; the timer extra must select tab 3
        // and remove that notification.
        notifications.notify(2, new android.app.Notification());
        activity.onNewIntent(new Intent().putExtra("timer_cancel_notification", true));
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification(2));

        // Stopwatch must map to tab 2 and alarm cancel to tab 1. The mainmenu shortcut is sent
        // before the last extra, so the final check shows that alarm_notification_tab itself moves
        // the pager to tab 1.
        activity.onNewIntent(new Intent().putExtra("shortcut_action", "stopwatch"));
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.onNewIntent(new Intent().putExtra("alarm_cancel_notification", true));
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onNewIntent(new Intent().putExtra("shortcut_action", "mainmenu"));
        activity.onNewIntent(new Intent().putExtra("alarm_notification_tab", true));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void eachLauncherShortcutOpensItsTab() throws Exception {
        // Walks the shortcuts XML and launches a fresh activity for each intent element, parsed
        // with Intent.parseIntent. The nth intent must open tab n, so the third one opens tab 2,
        // and exactly 4 intents must be found.
        XmlResourceParser parser = app.getResources().getXml(R.xml.shortcuts);
        int tab = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("intent")) {
                Intent intent = Intent.parseIntent(app.getResources(), parser, Xml.asAttributeSet(parser));
                assertEquals(tab++, launch(intent).viewPager.getCurrentItem());
            }
        }
        assertEquals(4, tab);
    }

    @Test
    public void mainMenuCyclesItsImagesAndOpensSettings() {
        MainActivity activity = launch();
        ImageView image = activity.findViewById(R.id.imageview);
        // Each click advances one image, so the first click shows screen_two; the third click
        // showing screen_one proves the cycle wraps back to the start.
        int[] expected = {R.drawable.screen_two, R.drawable.screen_three, R.drawable.screen_one};
        for (int resId : expected) {
            activity.findViewById(R.id.nextbt).performClick();
            assertEquals(resId, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // The widget menu button must open the clock settings screen.
        activity.findViewById(R.id.widgetmenu_bt).performClick();
        assertEquals(ClockSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
