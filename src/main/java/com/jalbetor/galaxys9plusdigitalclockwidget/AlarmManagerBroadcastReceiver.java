/*
 * Posts a high-priority notification that plays the default alarm sound, then records in the
 * "pref" preferences that no alarm is running and stops AlarmNotificationService.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Reached by the alarm that the Alarm tab schedules: rings with notification 1, which opens the
 * app on the Alarm tab, and ends the running alarm.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // From API 26 the sound comes from the channel, and a channel's sound is fixed once it
        // exists, so this only matters the first time; the builder's setSound covers older
        // versions.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("alarm", "Alarm", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            manager.createNotificationChannel(channel);
        }
        // All three notifications in the app open MainActivity with only their extras differing,
        // so request code 1 here, 2 for the timer and 3 for the service keep their PendingIntents
        // apart.
        Intent open = new Intent(context, MainActivity.class)
                .putExtra("alarm_cancel_notification", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, "alarm")
                .setSmallIcon(R.drawable.galaxys23ultraclockwidgetfree)
                .setContentTitle(context.getString(R.string.alarm_title))
                .setContentText(context.getString(R.string.alarm_ringing))
                .setSound(sound)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 1, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Rings until the user opens or clears it.
        notification.flags |= Notification.FLAG_INSISTENT;
        manager.notify(1, notification);

        // Mode 0 is MODE_PRIVATE; apply() writes asynchronously, which is enough because nothing
        // here reads the flag back.
        context.getSharedPreferences("pref", 0).edit().putBoolean("alarm_running", false).apply();
        // Stopping a service that is not running does nothing.
        context.stopService(new Intent(context, AlarmNotificationService.class));
    }
}
