/*
 * Robolectric tests of the stopwatch page at pager index 2. The start, stop/resume and lap/reset
 * buttons relabel themselves as the state changes, and laps collect in the LapAdapter as
 * cumulative elapsed times. Pausing freezes the chronometer's count, and a started count outlives
 * the activity that started it. Time moves only by idling the paused main looper, which advances
 * SystemClock as well.
 */
package app.quarirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import adapters.LapAdapter;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    /**
     * Runs posted main-thread work while moving the fake clock forward, so chronometer ticks and
     * elapsedRealtime both advance by the given seconds.
     */
    static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startLapStopResumeAndReset() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after the page switch lets the pager attach that page's views before findViewById
        // looks for them.
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = activity.findViewById(R.id.button_start_stopwatch);
        Button stopResume = activity.findViewById(R.id.button_stop_resume_stopwatch);
        Button lapReset = activity.findViewById(R.id.button_reset_lap_stopwatch);
        RecyclerView lapList = activity.findViewById(R.id.recycler_view_stopwatch_laps);
        LapAdapter laps = (LapAdapter) lapList.getAdapter();
        Chronometer chronometer = activity.findViewById(R.id.chronometer_stopwatch);

        start.performClick();
        assertEquals("Stop", stopResume.getText().toString());
        assertEquals("Lap", lapReset.getText().toString());
        advance(3);
        lapReset.performClick();
        assertEquals(View.VISIBLE, lapList.getVisibility());
        advance(2);
        lapReset.performClick();
        assertEquals(2, laps.getItemCount());
        // Lap times are cumulative: the first is about 3000 ms and the second about 5000 ms, so
        // their gap is 2000 ms; the 100 ms tolerance absorbs tick timing.
        assertEquals(3000L, laps.laps.get(0).elapsedMillis, 100);
        assertEquals(2000L, laps.laps.get(1).elapsedMillis - laps.laps.get(0).elapsedMillis, 100);
        // 5000 ms formats through Lap.toString as 0 minutes and 5 seconds, hence the 00:05.
        // prefix.
        assertTrue(laps.laps.get(1).toString().startsWith("00:05."));

        stopResume.performClick();
        // Captures the frozen count; after 10 s paused and a resume, elapsedRealtime minus base
        // must equal it exactly, so resuming shifts the base forward by the paused span.
        long paused = SystemClock.elapsedRealtime() - chronometer.getBase();
        assertEquals("Resume", stopResume.getText().toString());
        assertEquals("Reset", lapReset.getText().toString());
        advance(10);
        stopResume.performClick();
        assertEquals("Stop", stopResume.getText().toString());
        assertEquals(paused, SystemClock.elapsedRealtime() - chronometer.getBase());

        // Stop, then Reset: laps clear, the start button returns, the lap list hides and the
        // chronometer restarts near zero.
        stopResume.performClick();
        lapReset.performClick();
        assertEquals(0, laps.getItemCount());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, lapList.getVisibility());
        assertTrue(SystemClock.elapsedRealtime() - chronometer.getBase() < 1000L);
    }

    @Test
    public void aRunningCountCarriesOverToTheNextScreen() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        first.get().findViewById(R.id.button_start_stopwatch).performClick();
        advance(3);
        // The first activity is destroyed with about 3 s counted; the second, after its own start
        // and 2 s more, should show about 5000 ms, so the count is kept outside the destroyed
        // instance.
        first.pause().stop().destroy();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_start_stopwatch).performClick();
        advance(2);
        Chronometer chronometer = activity.findViewById(R.id.chronometer_stopwatch);
        assertEquals(5000L, SystemClock.elapsedRealtime() - chronometer.getBase(), 100);
        // Ends stopped and reset so the carried-over count is not left running.
        activity.findViewById(R.id.button_stop_resume_stopwatch).performClick();
        activity.findViewById(R.id.button_reset_lap_stopwatch).performClick();
    }
}
