/*
 * Draws a second, larger digital clock widget with the same flow as NewAppWidget but its own
 * layouts and component, passing 100 instead of 40 for the digits and 16 instead of 12 for the
 * date. onEnabled sets a minute-aligned repeating CLOCK_REDRAW alarm and starts ClockService;
 * onReceive answers that broadcast, or any intent with extras, by rerunning onUpdate over all
 * instances of this provider. onUpdate loads colors and switches from the default shared
 * preferences into static fields, then either recolors text views (API 26 and up) or paints
 * bitmaps. onDisabled tears down the alarm and service only when ClockService.widgetsPlaced
 * reports no widgets.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.RemoteViews;

import compat.ServiceStarter;

import drawing.TextPaintHelper;

public class NewAppWidget2 extends AppWidgetProvider {

    /**
     * Shared across all instances because they are static; every onUpdate pass replaces them, and
     * widgetViews keeps the last views sent.
     */
    public static SharedPreferences preferences;
    public static RemoteViews widgetViews;
    public static int clockColor;
    public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;
    /**
     * Sixty thousand milliseconds; onEnabled rounds the first alarm to a multiple of it.
     */
    public final long updateInterval = 1000 * 60;

    // Bild-Methode mit Abstand
    public static Bitmap renderTextBitmap(Context context, String text, int color) {
        // With a 270 px size the margin is 30 px, the bitmap 360 px tall and measureText + 60
        // wide.
        int fontSize = (int) TextPaintHelper.toPixels(context, 1, 100);

        // Abstand skalieren
        int horizontalMargin = fontSize / 9;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true, color);
        textPaint.setTextSize(fontSize);

        int width = (int) (textPaint.measureText(text) + 2 * horizontalMargin);
        // Four thirds of the size, with the baseline drawn at y = fontSize, so the lowest third
        // stays free for descenders.
        int height = (int) ((double) fontSize / 0.75);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, horizontalMargin, fontSize, textPaint);

        return bitmap;
    }

    // Widget anlegen
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is rebuilt from scratch; an empty array changes nothing.
        for (int appWidgetId : appWidgetIds) {

            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // A value parseColor cannot read, neither a "#" hex form nor a known name, throws
            // IllegalArgumentException and stops the remaining ids from updating.
            clockColor = Color.parseColor(preferences.getString("clock_color", "White"));
            minuteClockColor = Color.parseColor(preferences.getString("minute_clock_color", "White"));
            calendarColor = Color.parseColor(preferences.getString("calendar_color", "White"));
            secondsColor = Color.parseColor(preferences.getString("seconds_color", "White"));

            boolean showSeconds = preferences.getBoolean("showseconds", false);
            boolean hideCalendar = preferences.getBoolean("hidecalendar", false);
            boolean use12Hour = preferences.getBoolean("use12HourPref", false);

            Intent openClockIntent = new Intent(context, DialogActivity.class);
            openClockIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            openClockIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            openClockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            int flags;
            // Android 12 and later require an explicit mutability flag; request code 0 with
            // FLAG_UPDATE_CURRENT keeps one PendingIntent whose intent is refreshed each pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent openClockPendingIntent = PendingIntent.getActivity(context, 0, openClockIntent, flags);

            CharSequence widgetText = context.getString(R.string.appwidget_text);

            // From API 26 only text colors and visibility change, and the seconds view exists only
            // in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                widgetViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget2);
                widgetViews.setInt(R.id.appwidget_text, "setTextColor", clockColor);
                widgetViews.setInt(R.id.appwidget_text2, "setTextColor", minuteClockColor);

                if (showSeconds) {
                    widgetViews.setInt(R.id.appwidget_text3, "setTextColor", secondsColor);
                    widgetViews.setViewVisibility(R.id.appwidget_text3, android.view.View.VISIBLE);
                } else {
                    widgetViews.setViewVisibility(R.id.appwidget_text3, android.view.View.GONE);
                }

                if (!hideCalendar) {
                    widgetViews.setInt(R.id.appwidget_text4, "setTextColor", calendarColor);
                    widgetViews.setViewVisibility(R.id.appwidget_text4, android.view.View.VISIBLE);
                } else {
                    widgetViews.setViewVisibility(R.id.appwidget_text4, android.view.View.GONE);
                }

                widgetViews.setOnClickPendingIntent(R.id.newappwidget2, openClockPendingIntent);
            } else {
                // The current time is captured once here, so the bitmaps stay fixed until the next
                // alarm or update broadcast.
                Time currentTime = new Time();
                currentTime.setToNow();

                Intent intent = new Intent(context, DialogActivity.class);
                intent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Runs only below API 26, where a mutability flag is not required.
                openClockPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Hours come as 01–12 or 00–23 and minutes as 00–59, always two digits; the date
                // joins short weekday, day, full month and year.
                String hours = use12Hour ? currentTime.format("%I") : currentTime.format("%H");
                String minutes = currentTime.format("%M");
                String date = currentTime.format("%a %d %B %Y");

                widgetViews = new RemoteViews(context.getPackageName(), R.layout.secondwidget);

                widgetViews.setImageViewBitmap(R.id.HourImage, renderTextBitmap(context, hours, clockColor));
                widgetViews.setImageViewBitmap(R.id.MinuteImage, renderTextBitmap(context, minutes, minuteClockColor));

                if (!hideCalendar) {
                    // Datum als Bild zeichnen
                    int dateFontSize = (int) TextPaintHelper.toPixels(context, 1, 16);
                    // Eight margins are added to the width though drawing starts after one,
                    // leaving seven on the right; a 48 px size gives a 6 px margin, text at x = 6
                    // and width measureText + 48.
                    int dateMargin = dateFontSize / 7;

                    Paint datePaint = new Paint();
                    TextPaintHelper.applyFont(context, R.font.robotoregular, datePaint, true, calendarColor);
                    datePaint.setTextSize(dateFontSize);

                    int dateWidth = (int) (datePaint.measureText(date) + 8 * dateMargin);
                    int dateHeight = (int) ((double) dateFontSize / 0.75);

                    Bitmap dateBitmap = Bitmap.createBitmap(dateWidth, dateHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(dateBitmap).drawText(date, dateMargin, dateFontSize, datePaint);

                    widgetViews.setImageViewBitmap(R.id.Date, dateBitmap);
                    widgetViews.setViewVisibility(R.id.Date, android.view.View.VISIBLE);
                } else {
                    widgetViews.setViewVisibility(R.id.Date, android.view.View.GONE);
                }

                widgetViews.setOnClickPendingIntent(R.id.secondwidget, openClockPendingIntent);
            }

            // Every id receives the same views, so all instances of this provider look alike.
            appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        // Equal action, no component and request code 0 make this the PendingIntent registered in
        // onEnabled, since flags are not part of the match.
        Intent abm = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        AlarmManager AlMan = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent AlPenInt = PendingIntent.getBroadcast(context, 0, abm, PendingIntent.FLAG_IMMUTABLE);
        AlMan.cancel(AlPenInt);

        Intent stopServiceIntent = new Intent(context, ClockService.class);
        // Sent through the same start call as the start request, distinguished only by this
        // action.
        stopServiceIntent.setAction("DigitalClock.ClockStop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, stopServiceIntent);
        } else {
            context.startService(stopServiceIntent);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        Intent i = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long e = System.currentTimeMillis() + updateInterval;
        // The start time is rounded down to a minute boundary: now = 250,000 ms gives e = 310,000,
        // and 310,000 − 10,000 = 300,000; later triggers follow every 60,000 ms, inexactly from
        // API 19, and RTC does not wake the device.
        alarmManager.setRepeating(AlarmManager.RTC, e - e % updateInterval, (long) 1000 * 60, pendingIntent);

        Intent intent = new Intent(context, ClockService.class);
        intent.setAction("DigitalClock.ClockStart");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // AppWidgetProvider dispatches the standard widget broadcasts to their callbacks here.
        super.onReceive(context, intent);

        // A CLOCK_REDRAW broadcast, compared ignoring case, refreshes every instance of this
        // provider looked up by its component.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context.getPackageName(), NewAppWidget2.class.getName());
            int[] appWidgetIds = gm.getAppWidgetIds(name);
            onUpdate(context, gm, appWidgetIds);
        }

        // Intents carrying extras, including standard update broadcasts with EXTRA_APPWIDGET_IDS,
        // likewise refresh every instance rather than just the ids given.
        if (intent.getExtras() != null)  {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context.getPackageName(), NewAppWidget2.class.getName());
            int[] appWidgetIds = gm.getAppWidgetIds(name);
            onUpdate(context, gm, appWidgetIds);
        }
    }
}
