/*
 * Robolectric tests of the home-screen widget providers and the clock service. They check how a
 * widget shows the saved colours and switches, what a tap opens, and the minute alarm and service
 * start that enabling and disabling manage. They also check when the service asks every provider
 * to redraw. Redraws travel as explicit broadcasts carrying the REDRAW action. redrawnProviders
 * reads the application's broadcast record and then clears it, so each call counts only the
 * broadcasts sent since the previous call.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The action is matched exactly, so the tests and the providers must use the same string.
     */
    static final String REDRAW = "com.jalbetor.galaxys9plusdigitalclockwidget.action.CLOCK_REDRAW";
    final Application app = RuntimeEnvironment.getApplication();

    static int textColor(View widget, int id) {
        // The cast assumes the id names a TextView in the widget's layout.
        return ((TextView) widget.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void updateAndRedrawShowTheSavedColoursAndOptions() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places one widget of the given provider and layout and returns the id that
        // getViewFor takes.
        int id = widgets.createWidget(NewAppWidget3x2.class, R.layout.new_app_widget3x2);
        View view = widgets.getViewFor(id);
        // Before any preference is saved, the main text is white, appwidget_text3 is hidden and
        // appwidget_text4 is shown.
        assertEquals(Color.WHITE, textColor(view, R.id.appwidget_text));
        assertEquals(View.GONE, view.findViewById(R.id.appwidget_text3).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.appwidget_text4).getVisibility());

        // Colours are saved as "#AARRGGBB" strings. "#FF112233" must come back as 0xFF112233, a
        // negative Java int, which is the same form getCurrentTextColor returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("clock_color", "#FF112233").putString("minute_clock_color", "#FF445566")
                .putString("seconds_color", "#FF778899").putBoolean("showseconds", true)
                .putBoolean("hidecalendar", true).commit();
        // An explicit broadcast to the one provider class; idling delivers it to the receiver.
        app.sendBroadcast(new Intent(app, NewAppWidget3x2.class).setAction(REDRAW));
        shadowOf(Looper.getMainLooper()).idle();

        view = widgets.getViewFor(id);
        assertEquals(0xFF112233, textColor(view, R.id.appwidget_text));
        assertEquals(0xFF445566, textColor(view, R.id.appwidget_text2));
        assertEquals(0xFF778899, textColor(view, R.id.appwidget_text3));
        // showseconds must reveal appwidget_text3, and hidecalendar must hide both appwidget_text4
        // and appwidget_text5.
        assertEquals(View.VISIBLE, view.findViewById(R.id.appwidget_text3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.appwidget_text4).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.appwidget_text5).getVisibility());
    }

    @Test
    public void aTapOpensTheOptionsDialog() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NewAppWidget3x2_hatandmoustache.class, R.layout.new_app_widget3x2_hatandmoustache);
        // A tap on the widget's root view must start the options dialog activity.
        widgets.getViewFor(id).findViewById(R.id.newappwidget3x2_hatandmoustache).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void enablingSchedulesTheMinuteAlarmAndStartsTheServiceDisablingUndoesIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // onEnabled is called directly on a new provider instance. The alarm must repeat every
        // 60000 ms and first fire on a whole minute in the future; for example, at 125,000 ms a
        // valid trigger is 180,000, since 180,000 % 60,000 is 0.
        new NewAppWidget3x2_bicycle().onEnabled(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60000L, alarm.getIntervalMs());
        assertEquals(0L, alarm.getTriggerAtMs() % 60000L);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // Enabling must also start the clock service with the start action.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ClockService.class.getName(), start.getComponent().getClassName());
        assertEquals("DigitalClock.ClockStart", start.getAction());

        // A different provider class's onDisabled must clear every alarm and send the stop action,
        // so the alarm and the service are not tied to one provider class.
        new NewAppWidget3x2_hatandmoustache_two().onDisabled(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("DigitalClock.ClockStop", shadowOf(app).getNextStartedService().getAction());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(NewAppWidget2.class, R.layout.new_app_widget2);
        // With a NewAppWidget2 widget placed and its provider registered as installed, started
        // services are cleared, so a null below means onDisabled itself started nothing.
        shadowOf(app).clearStartedServices();
        AppWidgetProviderInfo installed = new AppWidgetProviderInfo();
        installed.provider = new ComponentName(app, NewAppWidget2.class);
        widgets.addInstalledProvider(installed);
        new NewAppWidget().onDisabled(app);
        // While that widget remains, onDisabled of another provider must leave the one scheduled
        // alarm in place.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Set<String> redrawnProviders() {
        Set<String> providers = new HashSet<>();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            // Only REDRAW broadcasts count, keyed by short class name, so repeated broadcasts to
            // one provider count once.
            if (REDRAW.equals(intent.getAction())) {
                providers.add(intent.getComponent().getShortClassName());
            }
        }
        // Clearing after reading makes the next call see only new broadcasts.
        sent.clear();
        return providers;
    }

    @Test
    public void theServiceRedrawsAllWidgetsOnANewMinuteAndOnSettingsChangesAndStopsOnRequest() {
        // Only create runs here; no start intent reaches the service until the stop command below.
        ServiceController<ClockService> controller = Robolectric.buildService(ClockService.class).create();
        shadowOf(app).getBroadcastIntents().clear();
        // The first time tick after create must redraw nothing, and the second must redraw 14
        // provider classes.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(redrawnProviders().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, redrawnProviders().size());

        // Saving a preference alone, with no idle, must also redraw all 14.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showseconds", true).commit();
        assertEquals(14, redrawnProviders().size());

        // The stop action delivered through startCommand must make the service stop itself.
        controller.withIntent(new Intent(app, ClockService.class).setAction("DigitalClock.ClockStop")).startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
