/*
 * Draws a home-screen clock widget with a large hour, a smaller minute, optional seconds and a day
 * and date pair, and repaints every widget of this provider on each minute alarm. onEnabled
 * schedules a repeating broadcast aligned to the next whole minute and starts ClockService.
 * onReceive turns that broadcast into a full onUpdate pass, and onDisabled cancels both unless
 * other widgets are still placed. onUpdate reads colors and switches from the default preferences
 * into static fields. On O and later it then only recolors and shows or hides views of a text
 * layout, while below O it renders each piece of text into bitmaps with the two bundled fonts and
 * builds a fresh RemoteViews per widget.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import compat.ServiceStarter;

import drawing.TextPaintHelper;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget3x2_hourbig extends AppWidgetProvider {

    /**
     * One minute in milliseconds, which onEnabled uses as the unit for aligning the first alarm.
     */
    public final long interval = 60 * 1000;
    /**
     * These fields are static, so every provider instance and every loop pass share them; each
     * iteration of onUpdate overwrites them before it reads them.
     */
    public static RemoteViews views;
    public static SharedPreferences prefs;
    public static int clockColor;
    public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;

    /**
     * Renders text in the slim clock font onto a transparent bitmap sized to fit it. The width is
     * the measured text plus a ninth of the font size on each side, and the height is four thirds
     * of the font size. The baseline sits at y = font size, which leaves the lower third for
     * descenders. For a 300 px font the padding is 33 and the bitmap is 400 px tall.
     */
    public static Bitmap createSlimClockBitmap(Context context, String text, int color, float fontSizeSp) {
        int fontSizePx = (int) TextPaintHelper.toPixels(context, 1, fontSizeSp);
        int padding = fontSizePx / 9;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true, color);
        textPaint.setTextSize(fontSizePx);

        int width = (int) (textPaint.measureText(text) + padding * 2);
        int height = (int) (fontSizePx / 0.75f);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, padding, fontSizePx, textPaint);
        return bitmap;
    }

    /**
     * Uses the same layout as createSlimClockBitmap, but with Roboto at a fixed 16 and a padding
     * of a seventh of the font size. Eight paddings are added to the width while the text starts
     * one padding in, so about seven paddings of blank space trail it. A 32 px font gives padding
     * 4, a width of text + 32 and a height of 42.
     */
    public static Bitmap createRobotoTextBitmap(Context context, String text, int color) {
        int fontSizePx = (int) TextPaintHelper.toPixels(context, 1, 16);
        int padding = fontSizePx / 7;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.robotoregular, textPaint, true, color);
        textPaint.setTextSize(fontSizePx);

        int width = (int) (textPaint.measureText(text) + padding * 8);
        int height = (int) (fontSizePx / 0.75f);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, padding, fontSizePx, textPaint);
        return bitmap;
    }

    /**
     * Redraws each given widget id; the framework calls it, and so does onReceive with every id of
     * this provider. An empty array does nothing.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Preferences are re-read on each iteration, so a change made between passes shows up
            // on the next redraw. Color.parseColor throws IllegalArgumentException for a stored
            // string it cannot parse; the default is the name White.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            clockColor = Color.parseColor(prefs.getString("clock_color", "White"));
            minuteClockColor = Color.parseColor(prefs.getString("minute_clock_color", "White"));
            calendarColor = Color.parseColor(prefs.getString("calendar_color", "White"));
            secondsColor = Color.parseColor(prefs.getString("seconds_color", "White"));
            boolean showSeconds = prefs.getBoolean("showseconds", false);
            boolean hideCalendar = prefs.getBoolean("hidecalendar", false);
            boolean use12Hours = prefs.getBoolean("use12HourPref", false);

            Intent intentUpdate = new Intent(context, DialogActivity.class);
            intentUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            // Each setAction replaces the previous one, so the tap intent carries
            // ACTION_APPWIDGET_UPDATE and targets DialogActivity explicitly.
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is given
            // there and older releases get FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT lets each pass
            // replace the extras of the existing PendingIntent.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

            // Request code 0 with the same explicit intent means every widget of this provider
            // shares one PendingIntent.
            PendingIntent pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentUpdate, flags);
            context.getString(R.string.appwidget_text);

            // On O and later the layout's own text views are kept, and only their colors and
            // visibility are set here; this branch writes no time text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget3x2_hourbig);

                views.setInt(R.id.appwidget_text, "setTextColor", clockColor);
                views.setInt(R.id.appwidget_text2, "setTextColor", minuteClockColor);

                // The seconds view exists only in this layout, so below O showSeconds has no
                // effect.
                if (showSeconds) {
                    views.setInt(R.id.appwidget_text3, "setTextColor", secondsColor);
                    views.setViewVisibility(R.id.appwidget_text3, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.appwidget_text3, View.GONE);
                }

                if (!hideCalendar) {
                    views.setInt(R.id.appwidget_text4, "setTextColor", calendarColor);
                    views.setInt(R.id.appwidget_text5, "setTextColor", calendarColor);
                    views.setViewVisibility(R.id.appwidget_text4, View.VISIBLE);
                    views.setViewVisibility(R.id.appwidget_text5, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.appwidget_text4, View.GONE);
                    views.setViewVisibility(R.id.appwidget_text5, View.GONE);
                }

                // Tapping anywhere on the root view opens DialogActivity.
                views.setOnClickPendingIntent(R.id.newappwidget3x2_hourbig, pendingIntentUpdate);
            } else {
                // One snapshot of local time feeds all four strings below, so the hour and minute
                // cannot straddle a minute change.
                Time currentTime = new Time();
                currentTime.setToNow();

				// Bitmap clock
                Intent intentClockUpdate = new Intent(context, DialogActivity.class);
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                // As above, only the last action set survives.
                intentClockUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intentClockUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // No mutability flag is passed here, since this branch only runs below O, where
                // none is required.
                pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentClockUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

				// Get current time
                String format = "%M";
                String currentTimeHour = use12Hours ? currentTime.format("%I") : currentTime.format("%H");
                String currentTimeMinute = currentTime.format(format);
                String currentTimeDay = currentTime.format(" %a");
                String currentDate = currentTime.format("%d %b %Y");

                // 1. Hour
                Bitmap bitmapHour = createSlimClockBitmap(context, currentTimeHour, clockColor, 150);

                // 2. Minute
                Bitmap bitmapMinute = createSlimClockBitmap(context, currentTimeMinute, minuteClockColor, 80);

                // 3. Day
                Bitmap bitmapDay = createRobotoTextBitmap(context, currentTimeDay, calendarColor);

                // 4. Date
                Bitmap bitmapDate = createRobotoTextBitmap(context, currentDate, calendarColor);

				// Update bitmap into Widget
                views = new RemoteViews(context.getPackageName(), R.layout.eightwidget);
                // Hour and minute images are always set; only the day and date follow
                // hideCalendar.
                views.setImageViewBitmap(R.id.HourImage, bitmapHour);
                views.setImageViewBitmap(R.id.MinuteImage, bitmapMinute);

                if (!hideCalendar) {
                    views.setImageViewBitmap(R.id.Day, bitmapDay);
                    views.setViewVisibility(R.id.Day, View.VISIBLE);
                    views.setImageViewBitmap(R.id.Date, bitmapDate);
                    views.setViewVisibility(R.id.Date, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.Day, View.GONE);
                    views.setViewVisibility(R.id.Date, View.GONE);
                }

                // The click target is the root view of this second layout, so its id differs from
                // the one used in the O branch.
                views.setOnClickPendingIntent(R.id.eightwidget, pendingIntentUpdate);
            }

            // Pushes the RemoteViews just built, which replaces the widget's whole view tree, so
            // every setting must be applied again on each pass.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Runs when the first widget of this provider is placed: it schedules a repeating broadcast
     * for the next whole minute and asks ClockService to start.
     */
    @Override
    public final void onEnabled(Context context) {
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long current_time = System.currentTimeMillis();
        long UPDATE_INTERVAL = interval;
        // This equals current_time % interval, so the first trigger lands on the next minute
        // boundary. At 125,000 ms the correction is 5,000, so the alarm first fires at 180,000 ms
        // and then every 60,000 ms.
        long correction = (current_time + UPDATE_INTERVAL) % UPDATE_INTERVAL;
        // RTC does not wake the device, so a broadcast that falls due while it sleeps is delivered
        // when it wakes. The action string must match the check in onReceive and the PendingIntent
        // built in onDisabled.
        alarmManager.setRepeating(AlarmManager.RTC, current_time + UPDATE_INTERVAL - correction, 60000L, pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        serviceIntent.setAction("DigitalClock.ClockStart");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the service start goes through ServiceStarter, and below O it uses plain
            // startService.
            ServiceStarter.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        // This PendingIntent matches the one from onEnabled by action and request code, which is
        // what lets cancel find the alarm.
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        // The stop request travels through the same start path as the start request, differing
        // only in its action.
        serviceIntent.setAction("DigitalClock.ClockStop");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled and
     * onDisabled, before the checks below run.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (null != intent) {
            // The minute alarm redraws every widget of this provider, looked up by component name
            // rather than taken from the intent.
            if (null != intent.getAction() && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget3x2_hourbig.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
            Bundle extras = intent.getExtras();
            // Any intent with extras also triggers a full redraw. So one that carries extras and
            // the redraw action is handled twice, and a framework update with extras reaches
            // onUpdate through super as well.
            if (null != extras) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget3x2_hourbig.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
        }
    }
}
