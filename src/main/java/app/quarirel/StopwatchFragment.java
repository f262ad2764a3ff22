/*
 * Stopwatch screen that finds its chronometer, three buttons and lap list, and hands the buttons
 * to StopwatchButtonListener. Whether the count runs and how much time has passed are kept in
 * static fields, so they outlive this fragment's view. onDestroyView turns a running count into an
 * offset, and startChronometer turns that offset back into a chronometer base.
 */
package app.quarirel;

import adapters.LapAdapter;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

public class StopwatchFragment extends Fragment {
     public Chronometer _chronometer;
     public Button btnStart;
     public Button btnStopResume;
     public Button btnResetLap;

     public RecyclerView _lapList;
     public LapAdapter _lapAdapter;
     
     /**
      * Shared by every instance and by StopwatchButtonListener; set by startChronometer and
      * cleared by a stop, a reset or view destruction.
      */
     public static boolean _running;
     /**
      * Milliseconds counted before the last stop, used as the starting point on the next start.
      */
     public static long _elapsedOffset;


    public StopwatchFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_stopwatch, container, false);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnResetLap = getActivity().findViewById(R.id.button_reset_lap_stopwatch);
        btnStart = getActivity().findViewById(R.id.button_start_stopwatch);
        btnStopResume = getActivity().findViewById(R.id.button_stop_resume_stopwatch);
        _chronometer = getActivity().findViewById(R.id.chronometer_stopwatch);

        btnStart.setOnClickListener(new StopwatchButtonListener(this, 0));
        btnStopResume.setOnClickListener(new StopwatchButtonListener(this, 1));
        btnResetLap.setOnClickListener(new StopwatchButtonListener(this, 2));

        _lapList = getActivity().findViewById(R.id.recycler_view_stopwatch_laps);
        _lapAdapter = new LapAdapter();

        // Throws IllegalStateException if the fragment is not attached; the result itself is
        // unused.
        requireContext();
        // Reverse layout draws the last-added lap first.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true);
             
       
        _lapList.addItemDecoration(new DividerItemDecoration(this.requireContext(), LinearLayoutManager.VERTICAL));

       
        layoutManager.setStackFromEnd(true);
        _lapList.setLayoutManager(layoutManager);
        _lapList.setAdapter(_lapAdapter);
    }

    /**
     * The next fragment's chronometer starts stopped, so a running count is kept as the offset
     * and its start continues from there.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (_running) {
            _elapsedOffset = SystemClock.elapsedRealtime() - _chronometer.getBase();
            _running = false;
        }
    }
    
    public static void startChronometer(StopwatchFragment fragment) {
        // The guard keeps a second start from resetting the base and losing the time already
        // counted.
        if (!_running) {
            // The base is set in the past by the offset: after 5,000 ms counted, the chronometer
            // resumes showing 00:05.
            fragment._chronometer.setBase(SystemClock.elapsedRealtime() - _elapsedOffset);
            fragment._chronometer.start();
            _running = true;
        }
    }
}
