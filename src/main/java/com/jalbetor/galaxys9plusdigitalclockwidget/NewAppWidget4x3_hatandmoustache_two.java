/*
 * Draws a second variant of the digital clock widget, with its own layouts but the same preference
 * keys, CLOCK_REDRAW action and ClockService as NewAppWidget4x3_hatandmoustache. onEnabled starts
 * a minute-aligned repeating alarm and the service. Each resulting broadcast reaches onReceive,
 * which collects this provider's widget ids and calls onUpdate. onUpdate rebuilds a RemoteViews
 * for each id from the stored colors: it uses a recolored text layout from Android O onward and
 * bitmaps drawn by renderText before that. onDisabled undoes onEnabled only when
 * ClockService.widgetsPlaced is false.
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
import android.view.View;
import android.widget.RemoteViews;

import compat.ServiceStarter;

import drawing.TextPaintHelper;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget4x3_hatandmoustache_two extends AppWidgetProvider {

    /**
     * Renders a string as a bitmap in the slim clock font so that older releases can show a custom
     * font inside RemoteViews. The canvas is the text width plus size/9 on both sides and size *
     * 4/3 tall. Text is drawn with its baseline at y = size; for size 90, padding is 10 and height
     * is 120.
     */
    public static Bitmap renderText(Context context, String text, int color) {
        int size = (int) TextPaintHelper.toPixels(context, 1, 35);
        int padding = size / 9;
        Paint paint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont,paint,true,color);
        paint.setTextSize(size);
        int width = (int) (padding + padding + paint.measureText(text));
        int height = (int) (size / 0.75d);
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawText(text, padding, size, paint);
        return textBitmap;
    }

    public static SharedPreferences preferences;
    // Define the update interval (in ms)
    public final long updateInterval = 60000;     //  1 min

    /**
     * Rebuilt from scratch for each widget id and handed to updateAppWidget, so no state carries
     * over between ids or passes.
     */
    public static RemoteViews remoteViews;
    /**
     * Overwritten on every pass of the onUpdate loop from the "clock_color", "seconds_color" and
     * "calendar_color" preferences.
     */
    public static int clockColor, secondsColor,calendarColor;
    public static int minuteClockColor;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String pref_clock_color = preferences.getString("clock_color", "White");
            // A stored value that Color.parseColor cannot read throws IllegalArgumentException and
            // stops the loop, leaving later ids without an update.
            clockColor = Color.parseColor(pref_clock_color);
            String minutePrePrefClockColor = preferences.getString("minute_clock_color", "White");
            minuteClockColor = Color.parseColor(minutePrePrefClockColor);
            String calendarPrePrefColor = preferences.getString("calendar_color", "White");
            calendarColor = Color.parseColor(calendarPrePrefColor);
            String sPrefSecondsColor = preferences.getString("seconds_color", "White");
            secondsColor = Color.parseColor(sPrefSecondsColor);
            boolean showseconds = preferences.getBoolean("showseconds", false);
            boolean hidecalendar = preferences.getBoolean("hidecalendar", false);
            boolean use12hours = preferences.getBoolean("use12HourPref", false);
            PendingIntent pendingIntent;
            Intent configIntent = new Intent(context, DialogActivity.class);
            configIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            // The intent reaches DialogActivity with ACTION_APPWIDGET_UPDATE, the action set last.
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from outside an
            // activity context.
            configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            pendingIntent =
                    PendingIntent.getActivity(context, 0, configIntent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            CharSequence widgetText = context.getString(R.string.appwidget_text);
            // From Android O the layout's own text views display the time, so only their colors
            // and visibility are set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                remoteViews = new RemoteViews(context.getPackageName(),R.layout.new_app_widget4x3_hatandmoustache_two);
                remoteViews.setInt(R.id.appwidget_text,"setTextColor",clockColor);
                remoteViews.setInt(R.id.appwidget_text2,"setTextColor",minuteClockColor);
                // The seconds view is shown only when "showseconds" is true and the calendar view
                // only when "hidecalendar" is false; both default to hidden seconds and a visible
                // calendar.
                if(showseconds) {
                    remoteViews.setInt(R.id.appwidget_text3,"setTextColor",secondsColor);
                    remoteViews.setViewVisibility(R.id.appwidget_text3,View.VISIBLE);
                }
                else {
                    remoteViews.setViewVisibility(R.id.appwidget_text3,View.GONE);
                }
                if(!hidecalendar) {
                    remoteViews.setInt(R.id.appwidget_text4,"setTextColor",calendarColor);
                    remoteViews.setViewVisibility(R.id.appwidget_text4,View.VISIBLE);
                }
                else {
                    remoteViews.setViewVisibility(R.id.appwidget_text4,View.GONE);
                }
                // The whole widget root becomes the tap target that opens DialogActivity.
                remoteViews.setOnClickPendingIntent(R.id.newappwidget4x3_hatandmoustache_two, pendingIntent);
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else  {
                Time time = new Time();
                // A single snapshot of now feeds the hour, minute and date strings, so all three
                // agree with each other.
                time.setToNow();

                Intent configIntent1 = new Intent(context, DialogActivity.class);

                configIntent1.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                configIntent1.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                configIntent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                configIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // This replaces the earlier PendingIntent for the pre-O layout; below Android S no
                // mutability flag is required.
                pendingIntent = PendingIntent.getActivity(context, 0,configIntent1,PendingIntent.FLAG_UPDATE_CURRENT);

                String prefTime = ((use12hours) ? "%I" : "%H");
                String hours = time.format(prefTime);
                String strings = time.format("%M");
                String aDate = time.format("%a %d %b %Y");

                remoteViews = new RemoteViews(context.getPackageName(), R.layout.fourteenthwidget);
                remoteViews.setOnClickPendingIntent(R.id.fourteenthwidget, pendingIntent);

                remoteViews.setImageViewBitmap(R.id.HourImage, renderText(context, hours, clockColor));
                remoteViews.setImageViewBitmap(R.id.MinuteImage, renderText(context, strings, minuteClockColor));
                if(!hidecalendar) {
                    // The date is drawn smaller and in a regular font
                    int dateSize = (int) TextPaintHelper.toPixels(context, 1, 18);
                    // The date uses a smaller font at 18 units with a padding of a seventh of its
                    // size. For a dateSize of 63 pixels, the padding is 9, the bitmap is text + 72
                    // wide and 84 tall, and the text starts 9 pixels in.
                    int datePadding = dateSize / 7;
                    Paint datePaint = new Paint();
                    TextPaintHelper.applyFont(context, R.font.robotoregular, datePaint, true, calendarColor);
                    datePaint.setTextSize(dateSize);
                    int dateWidth = (int) (datePaint.measureText(aDate) + datePadding * 8);
                    int dateHeight = (int) (dateSize / 0.75d);
                    Bitmap dateBitmap = Bitmap.createBitmap(dateWidth, dateHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(dateBitmap).drawText(aDate, datePadding, dateSize, datePaint);
                    remoteViews.setImageViewBitmap(R.id.Date, dateBitmap);
                    remoteViews.setViewVisibility(R.id.Date,View.VISIBLE);
                }
                else {
                    remoteViews.setViewVisibility(R.id.Date,View.GONE);
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

        }
    }

    /**
     * Runs when the last instance of this provider is removed.
     */
    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        Intent mIntent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel only matches an alarm whose intent has the same action and request code, so this
        // must mirror onEnabled exactly.
        PendingIntent mPendingIntent =
                PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(mPendingIntent);
        Intent clockStop = new Intent(context, ClockService.class);
        clockStop.setAction("DigitalClock.ClockStop");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The ClockStop action is delivered to ClockService through ServiceStarter on O and
            // later, and through startService on older releases.
            ServiceStarter.startForegroundService(context, clockStop);
        } else {
            context.startService(clockStop);
        }
    }

    /**
     * Runs when the first instance of this provider is placed.
     */
    @Override
    public final void onEnabled(Context context) {
        // Register for the update alarm to be broadcast
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = (System.currentTimeMillis() + updateInterval);
        // Rounds the first trigger down to a whole minute after now plus one minute. From now =
        // 61,500 ms, interval is 121,500, the remainder is 1,500 and the start is 120,000, so the
        // alarm repeats on each minute boundary.
        alarmManager.setRepeating(AlarmManager.RTC, interval - (interval % updateInterval), 60 * 1000, pendingIntent);

        Intent clockStart = new Intent(context, ClockService.class);
        clockStart.setAction("DigitalClock.ClockStart");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            ServiceStarter.startForegroundService(context, clockStart);
        }else{
            context.startService(clockStart);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass routes standard widget broadcasts to onUpdate, onEnabled and onDisabled
        // before the custom checks run.
        super.onReceive(context, intent);

        // The action match ignores case. The ids are looked up for this provider class alone, so
        // widgets of other providers are not touched.
        if (intent!=null && intent.getAction()!=null && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(),  NewAppWidget4x3_hatandmoustache_two.class.getName()));

            onUpdate(context, manager, appWidgetIds);
        }

        // Any intent that carries extras also triggers a full redraw of this provider's widgets.
        if (intent.getExtras() != null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), NewAppWidget4x3_hatandmoustache_two.class.getName()));

            onUpdate(context, manager, appWidgetIds);
        }
    }

}
