package compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

import androidx.core.app.AlarmManagerCompat;

/**
 * An exact wall-clock alarm that wakes the device, also in Doze.
 */
public final class AlarmCompat {
    /**
     * RTC_WAKEUP takes wall-clock milliseconds since the epoch, not elapsed realtime.
     */
    public static void setExactAndAllowWhileIdle(AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation) {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }
}
