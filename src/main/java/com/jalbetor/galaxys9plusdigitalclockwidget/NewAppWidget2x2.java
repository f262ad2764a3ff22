/*
 * Renders the larger digital clock home-screen widget and keeps it refreshed once a minute.
 * onUpdate reads the colour and visibility preferences for every widget id and pushes a
 * RemoteViews to it. On Android O and later only text colours and visibility are set on the
 * layout; older releases get the time and date drawn into bitmaps with bundled fonts at larger
 * sizes. onEnabled starts a repeating minute-aligned CLOCK_REDRAW alarm and ClockService,
 * onDisabled stops both once no widgets remain, and onReceive converts CLOCK_REDRAW broadcasts
 * into an onUpdate over all of this provider's widgets.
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

public class NewAppWidget2x2 extends AppWidgetProvider {

    /**
     * Static and rebuilt on each pass of the onUpdate loop, so after a call it holds the views of
     * the last widget id processed.
     */
    public static RemoteViews views;
    public static SharedPreferences mPreferences;
    /**
     * Colour ints parsed from preferences, shared by every instance of this class and overwritten
     * on each update.
     */
    public static int secondsColor;
    public static int ClockColor;
    public static int calendarColor;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // An empty id array draws nothing and leaves the static fields unchanged.
        for (int widgetID : appWidgetIds) {

            // Preferences are read again for each id, so every widget of this provider shares the
            // same colours and flags.
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            String ClockColorString = mPreferences.getString("clock_color", "White");
            // Color.parseColor accepts names such as the "White" default or "#RRGGBB" strings and
            // throws IllegalArgumentException otherwise, ending the update for this and all
            // remaining ids.
            ClockColor = Color.parseColor(ClockColorString);

            String MinuteString = mPreferences.getString("minute_clock_color", "White");
            int MinuteColor = Color.parseColor(MinuteString);

            String calendarColorString = mPreferences.getString("calendar_color", "White");
            calendarColor = Color.parseColor(calendarColorString);

            String SecondsColorString = mPreferences.getString("seconds_color", "White");
            secondsColor = Color.parseColor(SecondsColorString);

            boolean showseconds = mPreferences.getBoolean("showseconds", false);
            boolean hidecalendar = mPreferences.getBoolean("hidecalendar", false);
            // Holds the use12HourPref flag; below it chooses the 12-hour hour format.
            boolean usehapticfeedback = mPreferences.getBoolean("use12HourPref", false);

            String widgetText = context.getString(R.string.appwidget_text);

            Intent intentDialog = new Intent(context, DialogActivity.class);
            intentDialog.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            intentDialog.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Android 12 (S) and later require an explicit mutability flag, so they get
            // FLAG_MUTABLE while earlier releases get FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT keeps a
            // single matching PendingIntent and refreshes its extras.
            PendingIntent pendingIntentDialog = PendingIntent.getActivity(context, 0,
                    intentDialog, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget2x2);
                // setInt calls setTextColor by name on the remote view, so this id must be a view
                // with that method.
                views.setInt(R.id.appwidget_text, "setTextColor", ClockColor);


                // Seconds are recoloured only when shown; GONE removes the view from the layout
                // rather than leaving a blank gap.
                if (showseconds) {
                    views.setInt(R.id.appwidget_text3, "setTextColor", secondsColor);
                    views.setViewVisibility(R.id.appwidget_text3, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.appwidget_text3, View.GONE);
                }

                if (hidecalendar) {
                    views.setViewVisibility(R.id.appwidget_text4, View.GONE);
                } else {
                    views.setInt(R.id.appwidget_text4, "setTextColor", calendarColor);
                    views.setViewVisibility(R.id.appwidget_text4, View.VISIBLE);
                }

                // Tapping the widget root launches DialogActivity.
                views.setOnClickPendingIntent(R.id.newappwidget2x2, pendingIntentDialog);

                appWidgetManager.updateAppWidget(widgetID, views);
            } else {

                Time time = new Time();
                time.setToNow();

                //Before Android O the time and date are drawn onto bitmaps with the custom fonts
                //and shown as images in the remoteview.

                Intent intentall = new Intent(context, DialogActivity.class);
                intentall.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intentall.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                intentall.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intentall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Before O no mutability flag is required, so the tap intent is rebuilt with
                // FLAG_UPDATE_CURRENT only.
                pendingIntentDialog = PendingIntent.getActivity(context, 0, intentall, PendingIntent.FLAG_UPDATE_CURRENT);

                String hourFormat = usehapticfeedback ? "%I:%M" : "%H:%M";

                String time2;

                time2 = time.format(hourFormat);

                // Abbreviated weekday, day of month, full month name and four-digit year.
                String date = time.format("%a %d %B %Y");

                views = new RemoteViews(context.getPackageName(), R.layout.fourthwidget);

                // Hour text size in pixels from 60 dip; if this is 120, offset is 13 after integer
                // division by 9.
                int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 60);

                int offset = width / 9;

                Paint paint = new Paint();
                TextPaintHelper.applyFont(context, R.font.slimclockfont, paint, true, ClockColor);

                paint.setTextSize(width);

                // Width is the measured text plus one offset on each side (26 extra pixels for
                // width 120) and height is 4/3 of the text size, here exactly 160, leaving room
                // under the baseline for descenders.
                Bitmap bitmapFont = Bitmap.createBitmap((int) (paint.measureText(time2) + (offset * 2)), (int) (width / 0.75), Bitmap.Config.ARGB_8888);

                Canvas canvasFont = new Canvas(bitmapFont);

                // The baseline sits at y = width and the text starts one offset from the bitmap's
                // left edge.
                canvasFont.drawText(time2, offset, (float) width, paint);

                views.setImageViewBitmap(R.id.HourImage, bitmapFont);

                if (hidecalendar) {
                    views.setViewVisibility(R.id.Date, View.GONE);
                } else {
                    // Date text size from 16 dip; if this is 32 pixels the padding unit offset2 is
                    // 4.
                    int width2 = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 16);

                    int offset2 = width2 / 7;

                    Paint paint2 = new Paint();
                    TextPaintHelper.applyFont(context, R.font.robotoregular, paint2, true, calendarColor);

                    paint2.setTextSize(width2);

                    // Eight padding units are added to the width while the text starts one unit
                    // in, so with offset2 = 4 the bitmap is 32 pixels wider than the text and 28
                    // of them trail on the right; height is 42 (32 / 0.75 = 42.67, truncated).
                    Bitmap bitmapFont2 = Bitmap.createBitmap((int) (paint2.measureText(date) + (offset2 * 8)), (int) (width2 / 0.75), Bitmap.Config.ARGB_8888);

                    Canvas canvasFont2 = new Canvas(bitmapFont2);

                    canvasFont2.drawText(date, offset2, (float) width2, paint2);

                    views.setImageViewBitmap(R.id.Date, bitmapFont2);

                    views.setViewVisibility(R.id.Date, View.VISIBLE);
                }

                views.setOnClickPendingIntent(R.id.fourthwidget, pendingIntentDialog);

                appWidgetManager.updateAppWidget(widgetID, views);
            }

        }
    }


    /**
     * One minute in milliseconds, used to snap the first alarm to a minute boundary.
     */
    public final long updateInterval = 60000;

    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        // Reached only when widgetsPlaced reports none; matching action and request code 0 make
        // this PendingIntent equal the one from onEnabled, so cancel removes that alarm.
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
        Intent myService = new Intent(context, ClockService.class);
        // ClockStop asks ClockService to stop; on O and later it is sent via ServiceStarter's
        // foreground start.
        myService.setAction("DigitalClock.ClockStop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, myService);
        } else {
            context.startService(myService);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        // The system calls onEnabled when the first widget of this provider is placed.
        Intent intent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        long delay = System.currentTimeMillis() + updateInterval;
        // The first alarm lands on the next whole minute: at 125,000 ms delay is 185,000, minus
        // 5,000 gives 180,000, then it repeats every 60 s; RTC alarms are held until a sleeping
        // device wakes.
        am.setRepeating(AlarmManager.RTC, delay - delay % updateInterval, 60 * 1000, pi);

        Intent myService = new Intent(context, ClockService.class);
        // ClockStart asks ClockService to begin running alongside the alarm.
        myService.setAction("DigitalClock.ClockStart");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, myService);
        } else {
            context.startService(myService);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to onUpdate, onEnabled, onDisabled
        // and the other callbacks.
        super.onReceive(context, intent);

        if (intent != null && intent.getAction() != null) {
            // The action comparison ignores case.
            if (intent
                    .getAction()
                    .equalsIgnoreCase(
                            "com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(context);
                ComponentName name = new ComponentName(context.getPackageName(),
                        NewAppWidget2x2.class.getName());
                // Every placed widget of this provider is redrawn, not only one id.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }

        // Independently of the action check above, any intent with a non-null extras bundle also
        // redraws all of this provider's widgets.
        if (intent.getExtras() != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            ComponentName name = new ComponentName(context.getPackageName(),
                    NewAppWidget2x2.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }
}
