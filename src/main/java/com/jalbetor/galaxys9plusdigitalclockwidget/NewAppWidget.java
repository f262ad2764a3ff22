/*
 * Keeps a home-screen digital clock widget drawn. From API 26 it only sets colors and visibility
 * on a text layout; on older releases it paints the hour, minutes and date into bitmaps with
 * bundled fonts. onEnabled schedules a repeating CLOCK_REDRAW broadcast aligned to whole minutes
 * and starts ClockService, and onReceive turns that broadcast, or any intent with extras, into
 * onUpdate over every instance of this provider. onUpdate rereads the default shared preferences
 * into static fields before building views. onDisabled cancels the alarm and stops the service
 * once ClockService.widgetsPlaced reports nothing left.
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

public class NewAppWidget extends AppWidgetProvider {
    /**
     * Static, so all instances share these and each pass of the onUpdate loop overwrites them;
     * widgetViews holds the views last pushed.
     */
    public static SharedPreferences preferences;
    public static RemoteViews widgetViews;
    public static int clockColor;
    public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;
    /**
     * One minute in milliseconds, used by onEnabled to align the first alarm to a whole minute.
     */
    public final long updateInterval = 1000 * 60;

    // Bild-Methode mit Abstand
    public static Bitmap renderTextBitmap(Context context, String text, int color) {
        // The size comes from TextPaintHelper.toPixels with 1 and 40. An empty text still
        // gives a width of 2 × margin, so createBitmap never gets zero width.
        int fontSize = (int) TextPaintHelper.toPixels(context, 1, 40);

        // Abstand skalieren
        int horizontalMargin = fontSize / 9;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true, color);
        textPaint.setTextSize(fontSize);

        int width = (int) (textPaint.measureText(text) + 2 * horizontalMargin);
        // Height is four thirds of the size with the baseline at y = fontSize, leaving a third
        // below for descenders; a 120 px size gives a 13 px margin (integer 120 / 9), a 160 px
        // tall bitmap and width measureText + 26.
        int height = (int) ((double) fontSize / 0.75);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, horizontalMargin, fontSize, textPaint);

        return bitmap;
    }

    // Widget anlegen
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every id gets a full rebuild; an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {

            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // parseColor takes "#RRGGBB", "#AARRGGBB" or a color name like the "White" default and
            // throws IllegalArgumentException otherwise, ending the loop before later ids are
            // updated.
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
            // From Android 12 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT with
            // request code 0 lets each pass reuse one PendingIntent and refresh its intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent openClockPendingIntent = PendingIntent.getActivity(context, 0, openClockIntent, flags);

            CharSequence widgetText = context.getString(R.string.appwidget_text);

            // From API 26 the layout's text views are only recolored and shown or hidden; no time
            // text is written here, and only this branch can show seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                widgetViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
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

                widgetViews.setOnClickPendingIntent(R.id.newappwidget, openClockPendingIntent);
            } else {
                // Below API 26 the time is read once per update and painted into bitmaps, so it
                // changes only when the minute alarm or another broadcast reruns onUpdate.
                Time currentTime = new Time();
                currentTime.setToNow();

                Intent intent = new Intent(context, DialogActivity.class);
                intent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
                intent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Only reached below API 26, so no mutability flag is needed.
                openClockPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                String hours = use12Hour ? currentTime.format("%I") : currentTime.format("%H");
                String minutes = currentTime.format("%M");
                String date = currentTime.format("%a %d %B %Y");

                widgetViews = new RemoteViews(context.getPackageName(), R.layout.firstwidget);

                widgetViews.setImageViewBitmap(R.id.HourImage, renderTextBitmap(context, hours, clockColor));
                widgetViews.setImageViewBitmap(R.id.MinuteImage, renderTextBitmap(context, minutes, minuteClockColor));

                if (!hideCalendar) {
                    // Datum als Bild zeichnen
                    int dateFontSize = (int) TextPaintHelper.toPixels(context, 1, 12);
                    // The width adds eight margins but the text starts after one, leaving seven
                    // free on the right; a 36 px size gives a 5 px margin, text at x = 5 and width
                    // measureText + 40.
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

                widgetViews.setOnClickPendingIntent(R.id.firstwidget, openClockPendingIntent);
            }

            // The same views go to each id, so all instances of this provider show identical
            // content.
            appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // The minute alarm and the service are shared with the other providers' widgets.
        if (ClockService.widgetsPlaced(context)) {
            return;
        }
        // This matches the alarm set in onEnabled because PendingIntent lookup compares the intent
        // (same action, no component) and request code 0, not the flags.
        Intent abm = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        AlarmManager AlMan = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent AlPenInt = PendingIntent.getBroadcast(context, 0, abm, PendingIntent.FLAG_IMMUTABLE);
        AlMan.cancel(AlPenInt);

        Intent stopServiceIntent = new Intent(context, ClockService.class);
        // The stop request goes through the same start call as onEnabled's, told apart only by its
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
        // The first trigger is now plus one minute rounded down to a whole minute: now = 125,000
        // ms gives e = 185,000, less 185,000 % 60,000 = 5,000, so it fires at 180,000 and then
        // every 60,000 ms; RTC alarms do not wake the device and, from API 19, repeat inexactly.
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
        // The base class routes the standard widget broadcasts to onUpdate, onEnabled, onDisabled
        // and the other callbacks.
        super.onReceive(context, intent);

        // The alarm's broadcast, matched ignoring case, redraws every instance of this provider,
        // found by component rather than read from the intent.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context.getPackageName(), NewAppWidget.class.getName());
            int[] appWidgetIds = gm.getAppWidgetIds(name);
            onUpdate(context, gm, appWidgetIds);
        }

        // Any intent with extras, such as a standard update broadcast carrying
        // EXTRA_APPWIDGET_IDS, also redraws every instance, not only the ids it names.
        if (intent.getExtras() != null)  {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            ComponentName name = new ComponentName(context.getPackageName(), NewAppWidget.class.getName());
            int[] appWidgetIds = gm.getAppWidgetIds(name);
            onUpdate(context, gm, appWidgetIds);
        }
    }
}
