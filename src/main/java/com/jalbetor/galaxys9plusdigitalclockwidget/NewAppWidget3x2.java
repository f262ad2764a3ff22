/*
 * Draws a 3x2 clock widget and redraws it each minute. onEnabled schedules a repeating broadcast
 * aligned to the minute and starts ClockService; onReceive turns that broadcast, or any intent
 * with extras, into onUpdate, which reads colours and switches from default shared preferences and
 * builds RemoteViews for each widget of this provider. From API 26 the layout's text views are
 * only recoloured and shown or hidden; below that, hour, minute, weekday and date are rendered
 * into bitmaps.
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

public class NewAppWidget3x2 extends AppWidgetProvider {

        public final long interval = 60 * 1000;
        /**
         * These statics are overwritten on each onUpdate pass and so hold only the last widget's
         * values; the system makes a new provider instance per broadcast, so nothing relies on
         * instance state between calls.
         */
        public static RemoteViews views;
    public static SharedPreferences prefs;
    public static int clockColor;
    public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;

        public static Bitmap createSlimClockBitmap(Context context, String text, int color, float fontSizeSp) {
        // Unit code 1 is TypedValue's DIP unit, the same one the bicycle provider passes by name.
        int fontSizePx = (int) TextPaintHelper.toPixels(context, 1, fontSizeSp);
        // Sizes derive from the pixel size: at 300 px, padding is 33, the bitmap is 400 px tall
        // and text width plus 66 px wide, and the baseline sits at y = 300, leaving a quarter of
        // the height below it for descenders.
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

        public static Bitmap createRobotoTextBitmap(Context context, String text, int color) {
        int fontSizePx = (int) TextPaintHelper.toPixels(context, 1, 16);
        // Unlike the slim bitmap, width adds eight paddings while text starts one padding in, so
        // seven stay free on the right: at 42 px, padding is 6 and width is text plus 48.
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

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Preferences and colours are reread for every widget id, so all widgets of this
            // provider share one look.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Color.parseColor accepts names such as the default White or #RRGGBB and #AARRGGBB
            // strings, and throws IllegalArgumentException for anything else, which ends the whole
            // update.
            clockColor = Color.parseColor(prefs.getString("clock_color", "White"));
            minuteClockColor = Color.parseColor(prefs.getString("minute_clock_color", "White"));
            calendarColor = Color.parseColor(prefs.getString("calendar_color", "White"));
            secondsColor = Color.parseColor(prefs.getString("seconds_color", "White"));
            boolean showSeconds = prefs.getBoolean("showseconds", false);
            boolean hideCalendar = prefs.getBoolean("hidecalendar", false);
            boolean use12Hours = prefs.getBoolean("use12HourPref", false);

            Intent intentUpdate = new Intent(context, DialogActivity.class);
            intentUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            // Each setAction replaces the previous one, so the action ends as
            // ACTION_APPWIDGET_UPDATE.
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // API 31 and up require an explicit mutability flag on every PendingIntent.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

            // Request code 0 and an intent without per-widget extras give every widget the same
            // PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place.
            PendingIntent pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentUpdate, flags);
            context.getString(R.string.appwidget_text);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This branch sets no text, only the views' colours through setTextColor, their
                // visibility and the click target.
                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget3x2);

                views.setInt(R.id.appwidget_text, "setTextColor", clockColor);
                views.setInt(R.id.appwidget_text2, "setTextColor", minuteClockColor);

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

                views.setOnClickPendingIntent(R.id.newappwidget3x2, pendingIntentUpdate);
            } else {
                Time currentTime = new Time();
                currentTime.setToNow();

                Intent intentClockUpdate = new Intent(context, DialogActivity.class);
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intentClockUpdate.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                intentClockUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intentClockUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Below API 26 no mutability flag is required; this intent equals the one above
                // under Intent.filterEquals, so with code 0 the same PendingIntent is returned.
                pendingIntentUpdate = PendingIntent.getActivity(context, 0, intentClockUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

                String format = "%M";
                String currentTimeHour = use12Hours ? currentTime.format("%I") : currentTime.format("%H");
                String currentTimeMinute = currentTime.format(format);
                String currentTimeDay = currentTime.format(" %a");
                String currentDate = currentTime.format("%d %b %Y");

                Bitmap bitmapHour = createSlimClockBitmap(context, currentTimeHour, clockColor, 150);

                Bitmap bitmapMinute = createSlimClockBitmap(context, currentTimeMinute, minuteClockColor, 80);

                Bitmap bitmapDay = createRobotoTextBitmap(context, currentTimeDay, calendarColor);

                Bitmap bitmapDate = createRobotoTextBitmap(context, currentDate, calendarColor);

                views = new RemoteViews(context.getPackageName(), R.layout.seventhwidget);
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

                views.setOnClickPendingIntent(R.id.seventhwidget, pendingIntentUpdate);
            }

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        // onDisabled must build an equal intent with request code 0 for cancel to find this alarm,
        // since PendingIntents match on request code and the intent's action, component and data,
        // not extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long current_time = System.currentTimeMillis();
        long UPDATE_INTERVAL = interval;
        // Aligns the first trigger to the next whole minute: at 125000 ms correction is (125000 +
        // 60000) % 60000 = 5000, so the first alarm fires at 180000, then every 60000 ms; RTC
        // alarms do not wake a sleeping device.
        long correction = (current_time + UPDATE_INTERVAL) % UPDATE_INTERVAL;
        alarmManager.setRepeating(AlarmManager.RTC, current_time + UPDATE_INTERVAL - correction, 60000L, pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        serviceIntent.setAction("DigitalClock.ClockStart");

        // From API 26 background apps may not start services with startService, hence the
        // foreground start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Intent serviceIntent = new Intent(context, ClockService.class);
        serviceIntent.setAction("DigitalClock.ClockStop");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super dispatches standard widget broadcasts such as update, enabled and disabled to the
        // methods above.
        super.onReceive(context, intent);
        if (null != intent) {
            // The redraw broadcast carries no widget ids, so they are looked up for this
            // provider's component.
            if (null != intent.getAction() && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget3x2.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
            // Any intent with extras also triggers a full redraw; system update broadcasts carry
            // widget ids as extras, so they reach onUpdate through super and again here.
            Bundle extras = intent.getExtras();
            if (null != extras) {
                AppWidgetManager app = AppWidgetManager.getInstance(context);
                ComponentName thisName = new ComponentName(context.getPackageName(), NewAppWidget3x2.class.getName());
                int[] appWidgetIds = app.getAppWidgetIds(thisName);
                onUpdate(context, app, appWidgetIds);
            }
        }
    }
}
