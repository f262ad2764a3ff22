/*
 * Robolectric tests of the alarm flow around MainActivity. The start and stop buttons schedule and
 * cancel the alarm, and button visibility follows the "alarm_running" flag. The time picker
 * updates the label, the broadcast receiver rings and clears the flag, and the service shows a
 * foreground notification. Each test writes the flag or the stored alarm time straight into the
 * "pref" preferences before acting, so that file is how a test sets the activity's starting state.
 */
package app.quarirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.jalbetor.galaxys9plusdigitalclockwidget.AlarmManagerBroadcastReceiver;
import com.jalbetor.galaxys9plusdigitalclockwidget.AlarmNotificationService;
import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests expect MainActivity to read this same "pref" file,
     * so values written here steer what it does.
     */
    final SharedPreferences prefs = app.getSharedPreferences("pref", 0);

    /**
     * Takes MainActivity through create, start and resume, then drains the paused main looper so
     * work posted during setup has run before any assertion.
     */
    ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startSchedulesAPastTimeADayAheadAndStopCancelsIt() {
        // An alarm time one hour in the past: start should push it forward by exactly one day
        // (86400000 ms), so a stored 09:00 seen at 10:00 fires at 09:00 the next day.
        long past = System.currentTimeMillis() - 3600000L;
        prefs.edit().putLong("alarm_time", past).commit();
        MainActivity activity = launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        activity.findViewById(R.id.button_start_alarm).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(past + 86400000L, alarm.getTriggerAtMs());
        // The alarm must be set with an allow-while-idle variant so it can still fire while the
        // device is idle.
        assertTrue(alarm.isAllowWhileIdle());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmNotificationService.class.getName(), service.getComponent().getClassName());
        // The service gets the stored, unshifted time as 24-hour HH:mm; %<tM reuses the previous
        // argument, so the one value fills both fields.
        assertEquals(String.format("%tH:%<tM", past), service.getStringExtra("alarm_time"));
        assertTrue(prefs.getBoolean("alarm_running", false));
        assertEquals(View.GONE, activity.findViewById(R.id.button_start_alarm).getVisibility());

        // Stopping must cancel the pending alarm, stop the service, clear the flag and bring the
        // start button back.
        activity.findViewById(R.id.button_stop_alarm).performClick();
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(AlarmNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("alarm_running", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_start_alarm).getVisibility());
    }

    @Test
    public void buttonsFollowTheRunningFlagOnResume() {
        ActivityController<MainActivity> controller = launch();
        // The flag changes only after launch and takes effect through pause and resume, so the
        // activity must reread it on resume and not only at creation.
        prefs.edit().putBoolean("alarm_running", true).commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.button_stop_alarm).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.button_start_alarm).getVisibility());
    }

    @Test
    public void pickingATimeUpdatesTheLabelUnlessAnAlarmRuns() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.text_alarm).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 7:05; the label is expected zero-padded as 07:05.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", ((android.widget.TextView) activity.findViewById(R.id.text_alarm)).getText().toString());

        // Clears the recorded dialogs so the null check below sees only dialogs opened after the
        // flag is set; while an alarm runs, tapping the label must open no picker.
        ShadowDialog.reset();
        prefs.edit().putBoolean("alarm_running", true).commit();
        activity.findViewById(R.id.text_alarm).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFiredAlarmRingsOpensTheAlarmTabAndEnds() {
        prefs.edit().putBoolean("alarm_running", true).commit();
        // An empty intent is enough: the receiver should post notification id 1 with
        // FLAG_INSISTENT, set alarm_running to false and stop the service.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ringing = shadowOf(notifications).getNotification(1);
        assertTrue((ringing.flags & Notification.FLAG_INSISTENT) != 0);
        assertFalse(prefs.getBoolean("alarm_running", true));
        assertEquals(AlarmNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Launching MainActivity with the notification's saved intent should select pager page 1
        // and cancel notification 1.
        Intent open = shadowOf(ringing.contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void theServiceShowsTheSetTimeUntilItStops() {
        // startCommand(0, 1) passes flags 0 and start id 1; the service should go foreground with
        // the extra's time in its text and a content intent carrying alarm_notification_tab set to
        // true.
        AlarmNotificationService service = Robolectric.buildService(AlarmNotificationService.class,
                new Intent().putExtra("alarm_time", "06:30")).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alarm set for 06:30", shadowOf(shown).getContentText().toString());
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getBooleanExtra("alarm_notification_tab", false));
    }
}
