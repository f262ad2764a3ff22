/*
 * Draws a one-row clock widget that shows the time above an optional date, and keeps it redrawn
 * once a minute. onUpdate hands each widget id to updateWidget. updateWidget reads colors and
 * toggles from the default shared preferences into static fields. On API 26 and up it then only
 * tints, shows and hides views of a prepared layout; on older releases it draws the time and date
 * into bitmaps itself. onEnabled schedules a minute-aligned CLOCK_REDRAW broadcast and starts
 * ClockService, onReceive turns that broadcast into a redraw of every instance of this provider,
 * and onDisabled stops both unless widgetsPlaced returns true.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import compat.ServiceStarter;

import drawing.TextPaintHelper;

public class NewAppWidget4x1_timetop extends AppWidgetProvider {

    /**
     * These statics are shared by every instance of this provider. Each updateWidget call
     * overwrites them at its start, before it reads them.
     */
    public static SharedPreferences preferences;
    public static int clockColor;
    public static int secondsColor;
    public static int calendarColor;
    public static RemoteViews widgetViews;
    /**
     * One minute in milliseconds. It is both the alarm period and the grid that onEnabled rounds
     * the first trigger to.
     */
    public final long updateInterval = 60000L;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Rebuilds the whole RemoteViews for one widget and pushes it. Each call starts from a fresh
     * layout, so nothing set by an earlier call carries over.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final SharedPreferences preferences;
        // Preferences are re-read on every redraw, so a changed setting appears at the next minute
        // tick or update.
        NewAppWidget4x1_timetop.preferences = preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Color.parseColor throws IllegalArgumentException on a name it can't parse, which ends
        // this redraw before anything is pushed.
        NewAppWidget4x1_timetop.clockColor = Color.parseColor(preferences.getString("clock_color", "White"));
        Color.parseColor(NewAppWidget4x1_timetop.preferences.getString("minute_clock_color", "White"));
        NewAppWidget4x1_timetop.calendarColor = Color.parseColor(NewAppWidget4x1_timetop.preferences.getString("calendar_color", "White"));
        NewAppWidget4x1_timetop.secondsColor = Color.parseColor(NewAppWidget4x1_timetop.preferences.getString("seconds_color", "White"));

        // All three default to false, so an unset widget shows no seconds, shows the date and uses
        // 24-hour time.
        final boolean getBooleanData4 = NewAppWidget4x1_timetop.preferences.getBoolean("showseconds", false);
        final boolean getBooleanData5 = NewAppWidget4x1_timetop.preferences.getBoolean("hidecalendar", false);
        final boolean getBooleanData6 = NewAppWidget4x1_timetop.preferences.getBoolean("use12HourPref", false);

        final Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
        dialogIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same PendingIntent. API
        // 31 and up get FLAG_MUTABLE, while older releases get FLAG_IMMUTABLE.
        final PendingIntent activity = PendingIntent.getActivity(context, 0, dialogIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        context.getString(R.string.appwidget_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NewAppWidget4x1_timetop.widgetViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget4x1_timetop);
            // On this path only colors, visibility and the click target are set; no time text is
            // written here.
            NewAppWidget4x1_timetop.widgetViews.setInt(R.id.appwidget_text, "setTextColor", NewAppWidget4x1_timetop.clockColor);
            if (getBooleanData4) {
                NewAppWidget4x1_timetop.widgetViews.setInt(R.id.appwidget_text3, "setTextColor", NewAppWidget4x1_timetop.secondsColor);
                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.appwidget_text3, View.VISIBLE);
            } else {
                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.appwidget_text3, View.GONE);
            }
            // The flag is inverted: hidecalendar true removes the date view with GONE, so it takes
            // no space.
            if (!getBooleanData5) {
                NewAppWidget4x1_timetop.widgetViews.setInt(R.id.appwidget_text5, "setTextColor", NewAppWidget4x1_timetop.calendarColor);
                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.appwidget_text5, View.VISIBLE);
            } else {
                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.appwidget_text5, View.GONE);
            }
            // The click is bound to the layout's root id, so a tap anywhere on the widget opens
            // DialogActivity.
            NewAppWidget4x1_timetop.widgetViews.setOnClickPendingIntent(R.id.newappwidget4x1_timetop, activity);
        } else {
            // The time is captured once, so the time and date bitmaps below come from the same
            // instant.
            final Time time = new Time();
            time.setToNow();
            final Intent clockIntent = new Intent(context, DialogActivity.class);
            clockIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
            clockIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            clockIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String text;
            if (getBooleanData6) {
                text = time.format("%I:%M");
            } else {
                text = time.format("%H:%M");
            }
            // Abbreviated weekday, day of month, full month name and year, for example "Tue 05
            // March 2019".
            String str = time.format("%a %d %B %Y");

            NewAppWidget4x1_timetop.widgetViews = new RemoteViews(context.getPackageName(), R.layout.sixthwidget);

            // The text size in pixels for 40 dip, as returned by TextPaintHelper.toPixels. It also
            // sets the padding, the bitmap height and the baseline.
            int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 40);
            int padding = width / 9;
            Bitmap bitmap;

            Paint textPaint = new Paint();
            TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true,  NewAppWidget4x1_timetop.clockColor);
            textPaint.setTextSize((float) width);
            // The bitmap is exactly as wide as the text plus one padding on each side. If the size
            // is 120 px, padding is 13 and the width is 26 px plus the measured text.
            float itemWidth = padding * 2 + textPaint.measureText(text);
            // Height is 4/3 of the text size and the baseline sits at y = size, so one third stays
            // free below the baseline. For 120 px that gives a 160 px bitmap with its baseline at
            // 120.
            double height = ((double) width) / 0.75;
            Bitmap s = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(s);

            canvas.drawText(text, padding, (float) width, textPaint);
            bitmap = s;
            NewAppWidget4x1_timetop.widgetViews.setImageViewBitmap(R.id.HourImage, bitmap);

            if (!getBooleanData5) {

                // The date uses a smaller 30 dip size in a different font and takes the calendar
                // color.
                width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);

                padding = width / 7;

                textPaint = new Paint();
                TextPaintHelper.applyFont(context, R.font.robotolight, textPaint, true, NewAppWidget4x1_timetop.calendarColor);
                textPaint.setTextSize((float) width);
                // Text starts one padding in, but the width reserves eight paddings, leaving seven
                // to the right. For 90 px, padding is 12 and the width is 96 px plus the text.
                itemWidth = padding * 8 + textPaint.measureText(str);
                height = ((double) width) / 0.75;
                s = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(s);

                canvas.drawText(str, padding, (float) width, textPaint);
                bitmap = s;
                NewAppWidget4x1_timetop.widgetViews.setImageViewBitmap(R.id.Date, bitmap);

                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.Date, View.VISIBLE);
            } else {
                NewAppWidget4x1_timetop.widgetViews.setViewVisibility(R.id.Date, View.GONE);
            }
            NewAppWidget4x1_timetop.widgetViews.setOnClickPendingIntent(R.id.sixthwidget, pendingIntent);
        }
        // Replaces whatever this widget showed before with the views built on the branch taken
        // above.
        appWidgetManager.updateAppWidget(appWidgetId, NewAppWidget4x1_timetop.widgetViews);
    }

    /**
     * Runs when the first instance of this provider is placed. It starts the minute tick and the
     * clock service.
     */
    @Override
    public final void onEnabled(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long currentTimeMillis = System.currentTimeMillis() + this.updateInterval;
        // Adding one interval and then subtracting the remainder lands on the next whole minute.
        // For example, 125000 ms becomes 185000 − 5000 = 180000. RTC does not wake a sleeping
        // device, so ticks wait until it wakes.
        alarmManager.setRepeating(AlarmManager.RTC, currentTimeMillis - currentTimeMillis % this.updateInterval, this.updateInterval, pendingIntent);
        // The service gets the "DigitalClock.ClockStart" action. On API 26 and up the start goes
        // through ServiceStarter.startForegroundService.
        Intent clockIntent = new Intent(context, ClockService.class);
        clockIntent.setAction("DigitalClock.ClockStart");
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForegroundService(context, clockIntent);
        } else {
            context.startService(clockIntent);
        }
    }


    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        // For cancel to find the alarm, this broadcast must match onEnabled's: the same action, no
        // component and request code 0.
        Intent clockRedrawIntent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, clockRedrawIntent, PendingIntent.FLAG_IMMUTABLE));
        // Stopping is also sent as a start command, carrying the "DigitalClock.ClockStop" action.
        Intent clockIntent = new Intent(context, ClockService.class);
        clockIntent.setAction("DigitalClock.ClockStop");
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForegroundService(context, clockIntent);
        } else {
            context.startService(clockIntent);
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled
        // before the custom checks run.
        super.onReceive(context, intent);
        // The action is compared ignoring case. A match redraws every widget id this provider
        // owns, not just one.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
            final AppWidgetManager instance = AppWidgetManager.getInstance(context);
            this.onUpdate(context, instance, instance.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget4x1_timetop.class.getName())));
        }
        // Any broadcast carrying extras also redraws all of this provider's widgets, whatever its
        // action.
        if (intent.getExtras() != null) {
            final AppWidgetManager instance2 = AppWidgetManager.getInstance(context);
            this.onUpdate(context, instance2, instance2.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget4x1_timetop.class.getName())));
        }
    }
}
