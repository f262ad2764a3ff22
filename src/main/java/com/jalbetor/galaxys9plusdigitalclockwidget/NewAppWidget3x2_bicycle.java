/*
 * Draws the bicycle-styled 3x2 clock widget and redraws it every minute. onEnabled aligns a
 * repeating broadcast to the minute and starts ClockService, onReceive sends that broadcast and
 * any intent with extras to onUpdate, and updateWidget rebuilds one widget at a time from the
 * default shared preferences. From API 26 it recolours and shows or hides the layout's text views;
 * below that it renders hour, minute and one combined date line into bitmaps. onDisabled cancels
 * the alarm and stops the service only when no clock widgets remain.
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

public class NewAppWidget3x2_bicycle extends AppWidgetProvider {

    /**
     * Static and rewritten on every updateWidget call, so they hold only the most recent widget's
     * values; instances are made per broadcast and keep nothing between calls.
     */
    public static SharedPreferences preferences;
    public static int clockColor;
     public static int minuteClockColor;
    public static int calendarColor;
    public static int secondsColor;
    public final long updateInterval = 60000L;

        public static Bitmap renderTextBitmap(Context context, String str, int color) {
        Bitmap s;
        // The 70 dip size serves as both text size and baseline: at density 3 it is 210 px,
        // padding 23, height 280 and width text plus 46.
        int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 70);

        int padding = width / 9;

        Paint textPaint = new Paint();
        TextPaintHelper.applyFont(context, R.font.slimclockfont, textPaint, true, color);
        textPaint.setTextSize((float) width);
        float itemWidth = padding * 2 + textPaint.measureText(str);
        double height = ((double) width) / 0.75;
        s = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(s);

        canvas.drawText(str, padding, (float) width, textPaint);
        return s;
    }

    public static RemoteViews widgetViews;

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

        private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final SharedPreferences preferences;
        // Assigns the local and the static field in one step; the later reads go through the
        // static field, which holds the same object.
        NewAppWidget3x2_bicycle.preferences = preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Color.parseColor throws IllegalArgumentException for a stored value that is neither a
        // known colour name nor a #RRGGBB or #AARRGGBB string, ending the update.
        NewAppWidget3x2_bicycle.clockColor = Color.parseColor(preferences.getString("clock_color", "White"));
        NewAppWidget3x2_bicycle.minuteClockColor = Color.parseColor(NewAppWidget3x2_bicycle.preferences.getString("minute_clock_color", "White"));
        NewAppWidget3x2_bicycle.calendarColor = Color.parseColor(NewAppWidget3x2_bicycle.preferences.getString("calendar_color", "White"));
        NewAppWidget3x2_bicycle.secondsColor = Color.parseColor(NewAppWidget3x2_bicycle.preferences.getString("seconds_color", "White"));

        // getBooleanData4 shows seconds, getBooleanData5 hides the calendar and getBooleanData6
        // selects 12-hour time.
        final boolean getBooleanData4 = NewAppWidget3x2_bicycle.preferences.getBoolean("showseconds", false);
        final boolean getBooleanData5 = NewAppWidget3x2_bicycle.preferences.getBoolean("hidecalendar", false);
        final boolean getBooleanData6 = NewAppWidget3x2_bicycle.preferences.getBoolean("use12HourPref", false);

        final Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
        // The later setAction replaces the earlier one, leaving ACTION_APPWIDGET_UPDATE as the
        // action.
        dialogIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // API 31 and up require a mutability flag; with request code 0 every widget shares this
        // PendingIntent, refreshed in place by FLAG_UPDATE_CURRENT.
        final PendingIntent activity = PendingIntent.getActivity(context, 0, dialogIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        context.getString(R.string.appwidget_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No text is set in this branch, only the views' colours through setTextColor, their
            // visibility and the click target.
            NewAppWidget3x2_bicycle.widgetViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget3x2_bicycle);
            NewAppWidget3x2_bicycle.widgetViews.setInt(R.id.appwidget_text, "setTextColor", NewAppWidget3x2_bicycle.clockColor);
            NewAppWidget3x2_bicycle.widgetViews.setInt(R.id.appwidget_text2, "setTextColor", NewAppWidget3x2_bicycle.minuteClockColor);
            if (getBooleanData4) {
                NewAppWidget3x2_bicycle.widgetViews.setInt(R.id.appwidget_text3, "setTextColor", NewAppWidget3x2_bicycle.secondsColor);
                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text3, View.VISIBLE);
            } else {
                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text3, View.GONE);
            }
            // Unlike the plain 3x2 widget, only one calendar view, appwidget_text4, is toggled
            // here.
            if (!getBooleanData5) {
                NewAppWidget3x2_bicycle.widgetViews.setInt(R.id.appwidget_text4, "setTextColor", NewAppWidget3x2_bicycle.calendarColor);
                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text4, View.VISIBLE);
            } else {
                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.appwidget_text4, View.GONE);
            }
            NewAppWidget3x2_bicycle.widgetViews.setOnClickPendingIntent(R.id.newappwidget3x2_bicycle, activity);
        } else {
            final Time time = new Time();
            time.setToNow();
            final Intent clockIntent = new Intent(context, DialogActivity.class);
            clockIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
            clockIntent.setAction("com.jalbetor.galaxys9plusdigitalclockwidget.Dialog");
            // Only the last setAction stays, so this intent equals the one above and, with code 0
            // and FLAG_UPDATE_CURRENT, returns the same PendingIntent.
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
            // One line holds weekday, day, full month name (%B) and year, with a leading space.
            String date = time.format(" %a %d %B %Y");

            Bitmap bitmap;
            Bitmap bitmap2;
            NewAppWidget3x2_bicycle.widgetViews = new RemoteViews(context.getPackageName(), R.layout.ninthwidget);
            NewAppWidget3x2_bicycle.widgetViews.setImageViewBitmap(R.id.HourImage, renderTextBitmap(context,text,clockColor));
            NewAppWidget3x2_bicycle.widgetViews.setImageViewBitmap(R.id.MinuteImage, renderTextBitmap(context,text2,minuteClockColor));

            if (!getBooleanData5) {

                // The date line is 25 dip: at density 3 that is 75 px, padding 10, height 100, and
                // width text plus 80, with seven paddings left free on the right.
                int width = (int) TextPaintHelper.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 25);

                int padding = width / 7;

                Paint textPaint = new Paint();
                TextPaintHelper.applyFont(context, R.font.robotoregular, textPaint, true, NewAppWidget3x2_bicycle.calendarColor);
                textPaint.setTextSize((float) width);
                float itemWidth = padding * 8 + textPaint.measureText(date);
                double height = ((double) width) / 0.75;
                bitmap2 = Bitmap.createBitmap((int) itemWidth, (int) height, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmap2);

                canvas2.drawText(date, padding, (float) width, textPaint);
                bitmap = bitmap2;
                NewAppWidget3x2_bicycle.widgetViews.setImageViewBitmap(R.id.Date, bitmap);

                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.Date, View.VISIBLE);
            } else {
                NewAppWidget3x2_bicycle.widgetViews.setViewVisibility(R.id.Date, View.GONE);
            }
            NewAppWidget3x2_bicycle.widgetViews.setOnClickPendingIntent(R.id.ninthwidget, pendingIntent);
        }
        // Pushes the views built in this call to this widget id only.
        appWidgetManager.updateAppWidget(appWidgetId, NewAppWidget3x2_bicycle.widgetViews);
    }

    @Override
    public final void onEnabled(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long currentTimeMillis = System.currentTimeMillis() + this.updateInterval;
        // Adding the interval first and subtracting the remainder gives the next whole minute: at
        // 125000 ms, 185000 minus 5000 is 180000; repeats then follow every 60000 ms, and RTC does
        // not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, currentTimeMillis - currentTimeMillis % this.updateInterval, this.updateInterval, pendingIntent);
        Intent clockIntent = new Intent(context, ClockService.class);
        clockIntent.setAction("DigitalClock.ClockStart");
        // From API 26 background apps may not use startService, hence the foreground start.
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
        // Must match onEnabled's intent and request code 0 for cancel to find the alarm, since
        // extras are not compared.
        Intent clockRedrawIntent = new Intent("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW");
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, clockRedrawIntent, PendingIntent.FLAG_IMMUTABLE));
        Intent clockIntent = new Intent(context, ClockService.class);
        // The stop request reaches ClockService as another start command.
        clockIntent.setAction("DigitalClock.ClockStop");
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForegroundService(context, clockIntent);
        } else {
            context.startService(clockIntent);
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // super dispatches standard widget broadcasts such as update, enabled and disabled to the
        // overrides here.
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW")) {
            final AppWidgetManager instance = AppWidgetManager.getInstance(context);
            this.onUpdate(context, instance, instance.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget3x2_bicycle.class.getName())));
        }
        // Any intent with extras redraws every widget of this provider; system update broadcasts
        // carry widget ids as extras and so reach onUpdate twice, through super and here.
        if (intent.getExtras() != null) {
            final AppWidgetManager instance2 = AppWidgetManager.getInstance(context);
            this.onUpdate(context, instance2, instance2.getAppWidgetIds(new ComponentName(context.getPackageName(), NewAppWidget3x2_bicycle.class.getName())));
        }
    }
}
