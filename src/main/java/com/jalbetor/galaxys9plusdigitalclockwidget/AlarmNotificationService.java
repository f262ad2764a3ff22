/*
 * Keeps an ongoing, low-importance notification showing the alarm time while running in the
 * foreground; each start command rebuilds it from the intent's alarm_time extra and replaces the
 * one under id 3.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Runs while an alarm is set and shows its time in an ongoing notification that opens the Alarm
 * tab; the notification goes with the service.
 */
public class AlarmNotificationService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        // Null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("alarm_set", "Alarm set", NotificationManager.IMPORTANCE_LOW));
        }
        // Request code 3 keeps this PendingIntent distinct from the alarm's and the timer's, which
        // open the same activity with other extras.
        Intent open = new Intent(this, MainActivity.class).putExtra("alarm_notification_tab", true);
        // A START_STICKY restart delivers a null intent, so time is then null and passed to the
        // string format as is.
        String time = intent == null ? null : intent.getStringExtra("alarm_time");
        startForeground(3, new NotificationCompat.Builder(this, "alarm_set")
                .setSmallIcon(R.drawable.galaxys23ultraclockwidgetfree)
                .setContentTitle(getString(R.string.alarm_title))
                .setContentText(getString(R.string.alarm_set_for, time))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 3, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        return START_STICKY;
    }
}
