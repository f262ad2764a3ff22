/*
 * Foreground service that keeps the clock widgets current. It registers a receiver for time, date,
 * timezone and Wi-Fi broadcasts and listens to the default shared preferences. Each preference
 * change sends a redraw broadcast to every widget provider class. refreshClock rebroadcasts only
 * when the minute has changed. The foreground notification is set up on creation and again on each
 * start, and a ClockStop action stops the service.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;


import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClockService extends Service
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Built once in the static block and registered with receiver in onCreate; it covers both time
   * broadcasts and Wi-Fi supplicant and network state changes.
   */
  public static final IntentFilter TICK_FILTER;

  static
  {
    TICK_FILTER = new IntentFilter();
    TICK_FILTER.addAction(Intent.ACTION_TIME_TICK);
    TICK_FILTER.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    TICK_FILTER.addAction(Intent.ACTION_TIME_CHANGED);
    TICK_FILTER.addAction(Intent.ACTION_DATE_CHANGED);
    TICK_FILTER.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
    TICK_FILTER.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
  }

  public final AtomicBoolean running = new AtomicBoolean(false);
  public Calendar lastTime;
  public Thread updateThread;

  public final ClockTickReceiver receiver;

  public ClockService()
  {
    new Handler();
    // The receiver is made once here, so the same instance is registered in onCreate and
    // unregistered in onDestroy.
    receiver = new ClockTickReceiver(8, this);
  }

  private void sendRedrawBroadcast(Class<?> cls)
  {
    // Explicit intent aimed at one provider class, so only that widget's receiver gets the
    // CLOCK_REDRAW action.
    Intent intent = new Intent(getApplicationContext(), cls);
    intent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
    sendBroadcast(intent);
  }

  public final void sendRedrawBroadcasts()
  {
    // One broadcast for each of the fourteen provider classes; a new widget class must be listed
    // here to be redrawn.
    sendRedrawBroadcast(NewAppWidget.class);
    sendRedrawBroadcast(NewAppWidget2.class);
    sendRedrawBroadcast(NewAppWidget2x1.class);
    sendRedrawBroadcast(NewAppWidget2x2.class);
    sendRedrawBroadcast(NewAppWidget4x1.class);
    sendRedrawBroadcast(NewAppWidget4x1_timetop.class);
    sendRedrawBroadcast(NewAppWidget3x2.class);
    sendRedrawBroadcast(NewAppWidget3x2_hourbig.class);
    sendRedrawBroadcast(NewAppWidget3x2_bicycle.class);
    sendRedrawBroadcast(NewAppWidget4x3_bicycle.class);
    sendRedrawBroadcast(NewAppWidget3x2_hatandmoustache.class);
    sendRedrawBroadcast(NewAppWidget3x2_hatandmoustache_two.class);
    sendRedrawBroadcast(NewAppWidget4x3_hatandmoustache.class);
    sendRedrawBroadcast(NewAppWidget4x3_hatandmoustache_two.class);
  }

  /**
   * Whether a widget of any of this app's providers is still placed.
   */
  public static boolean widgetsPlaced(Context context)
  {
    // Returns true on the first provider from this package that has at least one widget id, and
    // false if none do.
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    for (AppWidgetProviderInfo info : manager.getInstalledProviders())
    {
      if (info.provider.getPackageName().equals(context.getPackageName())
              && manager.getAppWidgetIds(info.provider).length > 0)
      {
        return true;
      }
    }
    return false;
  }

  public final void refreshClock()
  {
    // The first call only seeds lastTime with a date in 1900 and returns without redrawing, so the
    // next call differs in the year and redraws.
    if (lastTime == null)
    {
      lastTime = Calendar.getInstance();
      lastTime.set(1900, Calendar.FEBRUARY, 1, 0, 0);
      return;
    }

    final Calendar time = Calendar.getInstance();
    time.setTimeInMillis(System.currentTimeMillis());

    // Equal down to the minute means no redraw. For example, 10:41:05 then 10:41:59 is skipped,
    // while 10:42:00 broadcasts. lastTime is updated either way.
    if ((time.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR))
            && (time.get(Calendar.MONTH) == lastTime.get(Calendar.MONTH))
            && (time.get(Calendar.DAY_OF_MONTH) == lastTime.get(Calendar.DAY_OF_MONTH))
            && (time.get(Calendar.HOUR_OF_DAY) == lastTime.get(Calendar.HOUR_OF_DAY))
            && (time.get(Calendar.MINUTE) == lastTime.get(Calendar.MINUTE))) {
        lastTime = time;
        return;
    }

    sendRedrawBroadcasts();
    lastTime = time;
  }


  @Override
  public final void onCreate() {
    super.onCreate();

    // From Android O the service must call startForeground with a notification; the channel is
    // created only if it does not exist yet.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotificationManager =
              getSystemService(NotificationManager.class);
      // The id of the channel.
      String id = "my_channel_01";
      // The user-visible name of the channel.
      CharSequence name = "Channel Name";
      int importance = NotificationManager.IMPORTANCE_LOW;
      NotificationChannel mChannel = null;
      if (mNotificationManager.getNotificationChannel(id) == null) {
        mChannel = new NotificationChannel(id, name, importance);
        mNotificationManager.createNotificationChannel(mChannel);
      }

      RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notif);

      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id);
      mBuilder.setContentTitle("Digital Clock Service");
      mBuilder.setContentText("Running in the background to update the clock widget.");
      mBuilder.setSmallIcon(R.drawable.galaxys23ultraclockwidgetfree);
      // -1 is NotificationCompat.PRIORITY_LOW, matching the channel's low importance.
      mBuilder.setPriority(-1);
      mBuilder.setContent(contentView);

      // Notification id 1 is shared with onStartCommand, so later calls reuse the same
      // notification.
      startForeground(1, mBuilder.build());
    }

    // The listener registered here is removed in onDestroy, as is this receiver.
    registerReceiver(receiver, TICK_FILTER);
    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

    // onCreate runs once per instance, but each start request repeats the foreground setup with
    // identical values.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotificationManager =
              getSystemService(NotificationManager.class);
      // The id of the channel.
      String id = "my_channel_01";
      // The user-visible name of the channel.
      CharSequence name = "Channel Name";
      int importance = NotificationManager.IMPORTANCE_LOW;
      NotificationChannel mChannel = null;
      if (mNotificationManager.getNotificationChannel(id) == null) {
        mChannel = new NotificationChannel(id, name, importance);
        mNotificationManager.createNotificationChannel(mChannel);
      }

      RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notif);

      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id);
      mBuilder.setContentTitle("Digital Clock Service");
      mBuilder.setContentText("Running in the background to update the clock widget.");
      mBuilder.setSmallIcon(R.drawable.galaxys23ultraclockwidgetfree);
      mBuilder.setPriority(-1);
      mBuilder.setContent(contentView);

      startForeground(1, mBuilder.build());
    }
    // The widgets send this when the last one is removed.
    if (intent != null && "DigitalClock.ClockStop".equals(intent.getAction())) {
      stopSelf();
    }

    // START_STICKY lets the system recreate the service after it is killed and call this with a
    // null intent, which the null check above allows for.
    return START_STICKY;
  }


  @Override
  public final void onDestroy() {
    Log.d("dClockService", "onDestroy start");
    // running is cleared before waiting on updateThread; join has no timeout, so onDestroy blocks
    // until that thread ends.
    running.set(false);

    try {
      if (updateThread != null) {
        updateThread.join();
        updateThread = null;
      }
    } catch (InterruptedException e) {
      Log.e("dClockService", "Waiting thread interrupted", e);
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Registered in onCreate.
    prefs.unregisterOnSharedPreferenceChangeListener(this);

    super.onDestroy();

    Log.d("dClockService", "onDestroy end");
    // Runs after super.onDestroy; unregistering a receiver that is not registered throws
    // IllegalArgumentException.
    unregisterReceiver(receiver);
  }


  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    Log.d("dClockService", "SendUpdateIntent");
    sendRedrawBroadcasts();
  }
}
