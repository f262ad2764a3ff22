/*
 * Robolectric tests of the four colour picker activities and a home-screen widget. Firing the
 * ColorPickerView's listener writes the colour into the shared colorLabel as #AARRGGBB text.
 * Pressing back finishes the activity and stores that text in the default shared preferences under
 * each picker's own key. The bottom button row swaps the palette and selector images on each
 * press, and a widget created later draws its text in the stored colour.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ColorPickersTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity, lets queued work run so the picker view is ready, then fires its
     * listener as though the user picked color.
     */
    static Activity pick(Class<? extends Activity> picker, int color) {
        Activity activity = Robolectric.setupActivity(picker);
        shadowOf(Looper.getMainLooper()).idle();
        ((ColorPickerView) activity.findViewById(R.id.colorPickerView)).fireColorListener(color, true);
        return activity;
    }

    @Test
    public void eachPickerShowsThePickedColourAndBackStoresItUnderItsKey() {
        Object[][] pickers = {
                {ColorPickerActivity.class, "clock_color"},
                {MinuteColorPickerActivity.class, "minute_clock_color"},
                {SecondsColorPickerActivity.class, "seconds_color"},
                {CalendarColorPickerActivity.class, "calendar_color"}};
        // Pre-increment gives each picker its own colour, 0xFF33AA01 then 0xFF33AA02 and so on, so
        // a value written under one key cannot pass for another picker's.
        int color = 0xFF33AA00;
        for (Object[] picker : pickers) {
            Activity activity = pick((Class<? extends Activity>) picker[0], ++color);
            TextView label = activity.findViewById(R.id.colorLabel);
            assertEquals(String.format("#%08X", color), label.getText().toString());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // The stored string must equal the label text exactly, for example #FF33AA01 under
            // clock_color.
            assertEquals(label.getText().toString(),
                    PreferenceManager.getDefaultSharedPreferences(app).getString((String) picker[1], null));
        }
    }

    @Test
    public void paletteAndSelectorButtonsAlternateTheirImages() {
        Activity[] pickers = {Robolectric.setupActivity(ColorPickerActivity.class), Robolectric.setupActivity(MinuteColorPickerActivity.class),
                Robolectric.setupActivity(SecondsColorPickerActivity.class), Robolectric.setupActivity(CalendarColorPickerActivity.class)};
        for (Activity activity : pickers) {
            ColorPickerView view = activity.findViewById(R.id.colorPickerView);
            // Expected images for three rounds of presses: palettebar, palette, palettebar for the
            // palette and wheel_dark, wheel, wheel_dark for the selector, each read back by the
            // resource id its drawable was created from.
            int[] palettes = {R.drawable.palettebar, R.drawable.palette, R.drawable.palettebar};
            int[] selectors = {R.drawable.wheel_dark, R.drawable.wheel, R.drawable.wheel_dark};
            for (int i = 0; i < 3; i++) {
                press(activity, 0);
                assertEquals(palettes[i], shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId());
                press(activity, 1);
                assertEquals(selectors[i], shadowOf(view.getSelector().getDrawable()).getCreatedFromResId());
            }
        }
    }

    /** The layout's palette (0), selector (1) and points (2) buttons. */
    static void press(Activity activity, int button) {
        // Takes the button row as the last child of the label's parent, so it relies on that
        // layout order.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.colorLabel).getParent();
        ((ViewGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(button).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneThePickerShowsItsButtons() {
        Activity activity = Robolectric.setupActivity(ColorPickerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.colorLabel).getParent();
        assertTrue(DialogAndSettingsTest.insideWindow(((ViewGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(2)));
    }

    @Test
    public void theWidgetsUseTheStoredColour() {
        // Storing 0xFF0000FF through the clock picker and then creating a 2x2 widget should render
        // appwidget_text in that same colour.
        pick(ColorPickerActivity.class, 0xFF0000FF).onBackPressed();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NewAppWidget2x2.class, R.layout.new_app_widget2x2);
        assertEquals(0xFF0000FF, ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getCurrentTextColor());
    }
}
