/*
 * Robolectric tests of the countdown timer page at pager index 3. An AlertDialog with hour, minute
 * and second NumberPickers sets the duration, which shows as HH:MM:SS and lands in TimerFragment's
 * static totalTime and remainingTime. The start and stop buttons run and freeze the countdown, and
 * reaching zero posts notification 2, which reopens the timer page. The helpers open the dialog,
 * fill it and confirm it, idling the main looper after each click so the dialog and label updates
 * have run.
 */
package app.quarirel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains pending main-looper work without moving the clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tapping the time label opens the picker; the latest dialog Robolectric recorded is taken to
     * be that picker.
     */
    static AlertDialog openPicker(MainActivity activity) {
        activity.findViewById(R.id.text_timer).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets all three pickers, then confirms; only the positive button commits the values.
     */
    static void set(AlertDialog dialog, int hours, int minutes, int seconds) {
        ((NumberPicker) dialog.findViewById(R.id.number_picker_hours)).setValue(hours);
        ((NumberPicker) dialog.findViewById(R.id.number_picker_minutes)).setValue(minutes);
        ((NumberPicker) dialog.findViewById(R.id.number_picker_seconds)).setValue(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static MainActivity launchOnTimer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(3);
        idle();
        return activity;
    }

    @Test
    public void theDialogSetsTheDurationAndPresetsItNextTime() {
        MainActivity activity = launchOnTimer();
        set(openPicker(activity), 1, 2, 3);
        assertEquals("01:02:03", ((TextView) activity.findViewById(R.id.text_timer)).getText().toString());
        // 1 h 2 min 3 s = 3600000 + 120000 + 3000 = 3723000 ms.
        assertEquals(3723000L, TimerFragment.totalTime);

        AlertDialog again = openPicker(activity);
        assertEquals(1, ((NumberPicker) again.findViewById(R.id.number_picker_hours)).getValue());
        assertEquals(2, ((NumberPicker) again.findViewById(R.id.number_picker_minutes)).getValue());
        assertEquals(3, ((NumberPicker) again.findViewById(R.id.number_picker_seconds)).getValue());
        // Cancelling the reopened dialog must close it and leave the duration as it was;
        // remainingTime still equals the full 3723000 ms because no countdown has run.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3723000L, TimerFragment.remainingTime);
        assertEquals(false, again.isShowing());
    }

    @Test
    public void theCountdownStopsOnRequestAndNotifiesAtZero() {
        MainActivity activity = launchOnTimer();
        set(openPicker(activity), 0, 0, 5);
        TextView shown = activity.findViewById(R.id.text_timer);
        activity.findViewById(R.id.button_start_timer).performClick();
        // Stopping 2.5 s into a 5 s countdown must leave the label reading 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        activity.findViewById(R.id.button_stop_timer).performClick();
        String stoppedAt = shown.getText().toString();
        assertEquals("00:00:03", stoppedAt);
        // Five more idle seconds must not change the label, so stopping removes any pending tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(stoppedAt, shown.getText().toString());

        // Restarting from 3 s and idling 4 s is enough to reach 00:00:00 and post notification id
        // 2, whose content intent opens MainActivity on page 3.
        activity.findViewById(R.id.button_start_timer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("00:00:00", shown.getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getNotification(2);
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(done.contentIntent).getSavedIntent()).setup().get();
        assertEquals(3, opened.viewPager.getCurrentItem());
    }
}
