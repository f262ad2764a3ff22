/*
 * Draws a large clock widget with the hour and minutes as separate items and an optional date,
 * redrawn once a minute. updateWidget reads colors and toggles from default shared preferences
 * into static fields; here the minutes have their own color. On API 26 and up it only tints, shows
 * and hides views of a prepared layout, while older releases draw the hour and minutes with
 * renderTextBitmap and the date with inline drawing code. onEnabled schedules a minute-aligned
 * CLOCK_REDRAW broadcast and starts ClockService, onReceive turns that broadcast into a redraw of
 * every instance of this provider, and onDisabled stops both unless widgetsPlaced returns true.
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

public class NewAppWidget4x3_bicycle extends AppWidgetProvider {

    /**
     * These statics are shared by every instance of this provider. Each updateWidget call
     * overwrites them before reading them.
     */
    public static SharedPreferences preferences;
    public static int clockColor;
     public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;
    /**
     * One minute in milliseconds. It is both the alarm period and the grid that onEnabled rounds
     * the first trigger to.
     */
    public final long updateInterval = 60000L;


    /**
     * Draws one string in the clock font at 70 dip into a new bitmap. The bitmap is sized to the
     * measured text plus one padding of size/9 on each side, and is 4/3 of the size tall. It is
     * called twice per redraw, once for the hour and once for the minutes.
     */
    public static Bitmap renderTextBitmap(Context context, String str, int color) {
        Bitmap s;
        int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 70);

        int padding = width / 9;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true, color);
        textPaint.setTextSize((float) width);
        float itemWidth = padding * 2 + textPaint.measureText(str);
        double height = ((double) width) / 0.75;
        s = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(s);

        // The baseline sits at y = size, leaving the bottom third of the bitmap free. At 210 px
        // the bitmap is 280 px tall with padding 23.
        canvas.drawText(str, padding, (float) width, textPaint);
        return s;
    }


    public static RemoteViews widgetViews;

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (final int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Rebuilds the whole RemoteViews for one widget and pushes it. Each call starts from a fresh
     * layout, so nothing set by an earlier call carries over.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final SharedPreferences preferences;
        NewAppWidget4x3_bicycle.preferences = preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Color.parseColor throws IllegalArgumentException on a name it can't parse, which ends
        // this redraw before anything is pushed.
        NewAppWidget4x3_bicycle.clockColor = Color.parseColor(preferences.getString("clock_color", "White"));
        NewAppWidget4x3_bicycle.minuteClockColor = Color.parseColor(NewAppWidget4x3_bicycle.preferences.getString("minute_clock_color", "White"));
        NewAppWidget4x3_bicycle.calendarColor = Color.parseColor(NewAppWidget4x3_bicycle.preferences.getString("calendar_color", "White"));
        NewAppWidget4x3_bicycle.secondsColor = Color.parseColor(NewAppWidget4x3_bicycle.preferences.getString("seconds_color", "White"));

        // All three default to false, so an unset widget shows no seconds, shows the date and uses
        // 24-hour time.
        final boolean getBooleanData4 = NewAppWidget4x3_bicycle.preferences.getBoolean("showseconds", false);
        final boolean getBooleanData5 = NewAppWidget4x3_bicycle.preferences.getBoolean("hidecalendar", false);
        final boolean getBooleanData6 = NewAppWidget4x3_bicycle.preferences.getBoolean("use12HourPref", false);

        final Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
        dialogIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same PendingIntent. API
        // 31 and up get FLAG_MUTABLE, while older releases get FLAG_IMMUTABLE.
        final PendingIntent activity = PendingIntent.getActivity(context, 0, dialogIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        context.getString(R.string.appwidget_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NewAppWidget4x3_bicycle.widgetViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget4x3_bicycle);
            // The hour and minute views are tinted separately, from clock_color and
            // minute_clock_color. No time text is written on this path.
            NewAppWidget4x3_bicycle.widgetViews.setInt(R.id.appwidget_text, "setTextColor", NewAppWidget4x3_bicycle.clockColor);
            NewAppWidget4x3_bicycle.widgetViews.setInt(R.id.appwidget_text2, "setTextColor", NewAppWidget4x3_bicycle.minuteClockColor);
            if (getBooleanData4) {
                NewAppWidget4x3_bicycle.widgetViews.setInt(R.id.appwidget_text3, "setTextColor", NewAppWidget4x3_bicycle.secondsColor);
                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text3, View.VISIBLE);
            } else {
                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text3, View.GONE);
            }
            // The flag is inverted: hidecalendar true removes the date view with GONE, so it takes
            // no space.
            if (!getBooleanData5) {
                NewAppWidget4x3_bicycle.widgetViews.setInt(R.id.appwidget_text4, "setTextColor", NewAppWidget4x3_bicycle.calendarColor);
                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text4, View.VISIBLE);
            } else {
                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text4, View.GONE);
            }
            // The click is bound to the layout's root id, so a tap anywhere on the widget opens
            // DialogActivity.
            NewAppWidget4x3_bicycle.widgetViews.setOnClickPendingIntent(R.id.newappwidget4x3_bicycle, activity);
        } else {
            // The time is captured once, so the hour, minutes and date all come from the same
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
                text = time.format("%I");
            } else {
                text = time.format("%H");
            }
            String text2 = time.format("%M");
            // Abbreviated weekday, day of month, full month name and year, for example " Tue 05
            // March 2019". The leading space is part of the drawn text.
            String date = time.format(" %a %d %B %Y");

            Bitmap bitmap;
            Bitmap bitmap2;
            NewAppWidget4x3_bicycle.widgetViews = new RemoteViews(context.getPackageName(), R.layout.tenthwidget);
            // The hour and minutes become separate bitmaps in the same font and size. They differ
            // only in color.
            NewAppWidget4x3_bicycle.widgetViews.setImageViewBitmap(R.id.HourImage, renderTextBitmap(context,text,clockColor));
            NewAppWidget4x3_bicycle.widgetViews.setImageViewBitmap(R.id.MinuteImage, renderTextBitmap(context,text2,minuteClockColor));

            if (!getBooleanData5) {

                // The date uses a smaller 25 dip size in the regular Roboto face and takes the
                // calendar color.
                int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 25);

                int padding = width / 7;

                Paint textPaint = new Paint();
                TextPaintHelper.applyFont(context, R.font.robotoregular, textPaint, true, NewAppWidget4x3_bicycle.calendarColor);
                textPaint.setTextSize((float) width);
                // Text starts one padding in, but the width reserves eight paddings, leaving seven
                // to the right. For 75 px, padding is 10 and the width is 80 px plus the text.
                float itemWidth = padding * 8 + textPaint.measureText(date);
                // Height is 4/3 of the text size with the baseline at y = size, the same
                // proportions as renderTextBitmap.
                double height = ((double) width) / 0.75;
                bitmap2 = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmap2);

                canvas2.drawText(date, padding, (float) width, textPaint);
                bitmap = bitmap2;
                NewAppWidget4x3_bicycle.widgetViews.setImageViewBitmap(R.id.Date, bitmap);

                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.Date, View.VISIBLE);
            } else {
                NewAppWidget4x3_bicycle.widgetViews.setViewVisibility(R.id.Date, View.GONE);
            }
            NewAppWidget4x3_bicycle.widgetViews.setOnClickPendingIntent(R.id.tenthwidget, pendingIntent);
        }
        // Replaces whatever this widget showed before with the views built on the branch taken
        // above.
        appWidgetManager.updateAppWidget(appWidgetId, NewAppWidget4x3_bicycle.widgetViews);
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
        // For example, 59000 ms becomes 119000 − 59000 = 60000. RTC does not wake a sleeping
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
            this.onUpdate(context, instance, instance.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget4x3_bicycle.class.getName())));
        }
        // Any broadcast carrying extras also redraws all of this provider's widgets, whatever its
        // action.
        if (intent.getExtras() != null) {
            final AppWidgetManager instance2 = AppWidgetManager.getInstance(context);
            this.onUpdate(context, instance2, instance2.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget4x3_bicycle.class.getName())));
        }
    }
}
