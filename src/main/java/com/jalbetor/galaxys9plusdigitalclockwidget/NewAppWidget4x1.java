/*
 * Draws a single-line clock widget with optional seconds and a day and date line, and repaints
 * every widget of this provider on each minute alarm. Its lifecycle matches
 * NewAppWidget3x2_hourbig: onEnabled aligns a repeating broadcast to the next whole minute and
 * starts ClockService, and onReceive turns that broadcast into an onUpdate pass. onDisabled
 * cancels both only when no widgets remain placed. onUpdate reads colors and switches from the
 * default preferences into static fields. On O and later it recolors and shows or hides views of a
 * text layout, and below O it draws the time inline in the slim clock font and the day and date in
 * Roboto into bitmaps.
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
public class NewAppWidget4x1 extends AppWidgetProvider {

    /**
     * One minute in milliseconds, used by onEnabled to align the first alarm.
     */
    public final long interval = 60 * 1000;
    /**
     * Shared static state that every iteration of onUpdate overwrites before reading it.
     */
    public static RemoteViews views;
    public static SharedPreferences prefs;
    public static int clockColor;
    public static int calendarColor;
    public static int secondsColor;

    /**
     * Draws text in Roboto at a fixed 16 onto a transparent bitmap, with a padding of a seventh of
     * the font size. The width adds eight paddings although drawing starts one padding in, and the
     * height is four thirds of the font size with the baseline at y = font size. For a 32 px font
     * that gives padding 4, a width of text + 32 and a height of 42.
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
     * Redraws each given widget id from the current preferences; an empty array does nothing.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {

            // Preferences are re-read per widget, so a changed setting appears on the next pass.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            clockColor = Color.parseColor(prefs.getString("clock_color", "White"));
            Color.parseColor(prefs.getString("minute_clock_color", "White"));
            calendarColor = Color.parseColor(prefs.getString("calendar_color", "White"));
            secondsColor = Color.parseColor(prefs.getString("seconds_color", "White"));
            boolean showSeconds = prefs.getBoolean("showseconds", false);
            boolean hideCalendar = prefs.getBoolean("hidecalendar", false);
            boolean use12Hours = prefs.getBoolean("use12HourPref", false);

            Intent intentUpdate = new Intent(context, DialogActivity.class);
            intentUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            // Only the last setAction takes effect, so the intent carries ACTION_APPWIDGET_UPDATE
            // and is aimed explicitly at DialogActivity.
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Android 12 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT
            // refreshes the PendingIntent in place, because request code 0 and the same intent
            // give one PendingIntent shared by all widgets.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

            PendingIntent pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentUpdate, flags);
            context.getString(R.string.appwidget_text);

            // This branch writes no time text; it only sets colors and visibility on the layout's
            // own views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget4x1);

                views.setInt(R.id.appwidget_text, "setTextColor", clockColor);

                // Seconds exist only in the O layout, so below O showSeconds is ignored.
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

                views.setOnClickPendingIntent(R.id.newappwidget4x1, pendingIntentUpdate);
            } else {
                // One snapshot of local time feeds the clock, day and date strings, so they agree
                // with each other.
                Time currentTime = new Time();
                currentTime.setToNow();

                // Bitmap clock
                Intent intentClockUpdate = new Intent(context, DialogActivity.class);
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                intentClockUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intentClockUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Below O no mutability flag is needed, and the last setAction again leaves
                // ACTION_APPWIDGET_UPDATE.
                pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentClockUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

                // Get current time
                String currentTimeClock = use12Hours ? currentTime.format("%I:%M") : currentTime.format("%H:%M");
                // %A and %B give full day and month names, unlike the abbreviated ones in the 3x2
                // widget. The surrounding spaces are drawn and widen the bitmaps.
                String currentTimeDay = currentTime.format(" %A ");
                String currentDate = currentTime.format(" %d %B %Y");
                // Hours and minutes share one image here, drawn inline with the same sizing as a
                // slim clock bitmap: a padding of a ninth of the font size on each side and a
                // height of four thirds of it. A 128 px font gives padding 14 and height 170.
                int size = 64;
                String text = currentTimeClock;
                int fontSizePx = (int) TextPaintHelper.toPixels(context, 1, size);
                int padding = fontSizePx / 9;
                Paint mTextPaint = new Paint();
                TextPaintHelper.applyFont(context, R.font.slimclockfont, mTextPaint, true, clockColor);
                mTextPaint.setTextSize(fontSizePx);
                int mWidth = (int) (mTextPaint.measureText(text) + padding * 2);
                int mHeight = (int) (fontSizePx / 0.75f);
                Bitmap image = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                canvas.drawText(text, padding, fontSizePx, mTextPaint);

                views = new RemoteViews(context.getPackageName(), R.layout.fifthwidget);
                views.setImageViewBitmap(R.id.HourImage, image);

                // 3. Day
                Bitmap bitmapDay = createRobotoTextBitmap(context, currentTimeDay, calendarColor);

                // 4. Date
                Bitmap bitmapDate = createRobotoTextBitmap(context, currentDate, calendarColor);

                // Update bitmap into Widget
                if (!hideCalendar) {
                    // Day and date images are set only when shown, while the clock image is always
                    // set.
                    views.setImageViewBitmap(R.id.Day, bitmapDay);
                    views.setViewVisibility(R.id.Day, View.VISIBLE);
                    views.setImageViewBitmap(R.id.Date, bitmapDate);
                    views.setViewVisibility(R.id.Date, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.Day, View.GONE);
                    views.setViewVisibility(R.id.Date, View.GONE);
                }

                // The tap target is this layout's root, whose id differs from the one in the O
                // layout.
                views.setOnClickPendingIntent(R.id.fifthwidget, pendingIntentUpdate);
            }

            // Replaces the widget's whole view tree with the RemoteViews built in this pass.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Runs when this provider's first widget is placed: it aligns a repeating alarm to whole
     * minutes and starts ClockService.
     */
    @Override
    public final void onEnabled(Context context) {
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long current_time = System.currentTimeMillis();
        long UPDATE_INTERVAL = interval;
        // This reduces to current_time % interval. At 125,000 ms the correction is 5,000, so the
        // first broadcast fires at 180,000 ms and then every 60,000 ms.
        long correction = (current_time + UPDATE_INTERVAL) % UPDATE_INTERVAL;
        // RTC alarms do not wake the device, so a broadcast that falls due is delivered on wake.
        // The action must match the ones in onReceive and onDisabled.
        alarmManager.setRepeating(AlarmManager.RTC, current_time + UPDATE_INTERVAL - correction, 60000L, pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        serviceIntent.setAction("DigitalClock.ClockStart");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the start goes through ServiceStarter, and below O it uses startService.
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
        // Rebuilt with the same action and request code as in onEnabled, so that cancel matches
        // that alarm.
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        // The stop is sent through the same start path, told apart only by its action.
        serviceIntent.setAction("DigitalClock.ClockStop");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * super.onReceive first routes the standard widget broadcasts to the lifecycle methods.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (null != intent) {
            // The redraw alarm updates every widget of this provider, found by component name.
            if (null != intent.getAction() && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget4x1.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
            Bundle extras = intent.getExtras();
            // An intent with extras also redraws everything. So a redraw broadcast with extras
            // runs onUpdate twice, and a framework update that carries ids runs it once through
            // super and once here.
            if (null != extras) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget4x1.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
        }
    }
}
