/*
 * Drives the stopwatch from its three buttons by mode: start, stop or resume, and lap or reset.
 * Running state lives in StopwatchFragment's static _running and _elapsedOffset. The stop/resume
 * and lap/reset buttons use their own displayed text to decide which of their two actions a click
 * means. Every branch reaches the fragment's views directly, so they must have been set in
 * onActivityCreated.
 */
package app.quarirel;

import adapters.LapAdapter;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.ArrayList;

import models.Lap;

import util.Helpers;

public final class StopwatchButtonListener implements View.OnClickListener {
    // 0 starts, 1 stops or resumes, anything else records a lap or resets
    public final int mode;
    public final StopwatchFragment fragment;

    public StopwatchButtonListener(StopwatchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The single start button gives way to stop and lap, which slide in from the
                // sides.
                fragment.btnStart.setVisibility(View.GONE);
                fragment.btnStopResume.setVisibility(View.VISIBLE);
                fragment.btnStopResume.setTextColor(fragment.getResources().getColor(R.color.colorRed));
                fragment.btnStopResume.setText(R.string.button_stop);
                fragment.btnResetLap.setVisibility(View.VISIBLE);
                fragment.btnResetLap.setText(R.string.button_lap);

                final Context context = fragment.requireContext();
                final View btnStop = fragment.btnStopResume;
                final View btnReset = fragment.btnResetLap;

                btnStop.startAnimation(AnimationUtils.loadAnimation(context,R.anim.right_to_left_open_translate));
                btnReset.startAnimation(AnimationUtils.loadAnimation(context,R.anim.left_to_right_open_translate));

                // startChronometer continues from _elapsedOffset and does nothing if the
                // chronometer is already marked running.
                StopwatchFragment.startChronometer(fragment);
                return;
            }
            case 1:
                // The label is compared with the literal "Resume", so this branch is taken only
                // while the shown text is exactly that word.
                if (fragment.btnStopResume.getText().toString().equals("Resume")) {
                    fragment.btnStopResume.setText(R.string.button_stop);
                    fragment.btnStopResume.setTextColor(fragment.getResources().getColor(R.color.colorRed));
                    fragment.btnResetLap.setText(R.string.button_lap);
                    StopwatchFragment.startChronometer(fragment);
                } else {
                    fragment.btnStopResume.setText(R.string.button_resume);
                    fragment.btnStopResume.setTextColor(fragment.getResources().getColor(R.color.colorGreen));
                    fragment.btnResetLap.setText(R.string.button_reset);
                    // Stopping records the elapsed time as the offset: with base 1,000 ms and now
                    // 6,000 ms the offset is 5,000, so a later resume sets base to now minus 5,000
                    // and the display continues at 00:05.
                    if (StopwatchFragment._running) {
                        fragment._chronometer.stop();
                        StopwatchFragment._elapsedOffset = SystemClock.elapsedRealtime() - fragment._chronometer.getBase();
                        StopwatchFragment._running = false;
                    }
                }
                return;
            default:
                // Same text check as above: "Lap" means the stopwatch is counting, and any other
                // label means reset.
                if (fragment.btnResetLap.getText().toString().equals("Lap")) {
                    // The first lap reveals the hidden list and slides it up together with the
                    // chronometer.
                    if (fragment._lapAdapter.getItemCount() == 0) {
                        fragment._lapList.setVisibility(View.VISIBLE);
                        Context context = fragment.requireContext();
                        View[] views = {fragment._chronometer, fragment._lapList};
                        for (View animated : views) {
                            animated.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_to_top_translate));
                        }
                    }
                    LapAdapter adapter = fragment._lapAdapter;
                    // Each lap stores the total time since the base, not the time since the
                    // previous lap.
                    Lap lap = new Lap(SystemClock.elapsedRealtime() - fragment._chronometer.getBase());
                    ArrayList laps = adapter.laps;
                    laps.add(lap);
                    int position = laps.size() - 1;
                    // Only the new row is announced, so existing rows are not rebound.
                    adapter.notifyItemInserted(position);
                    if (fragment._lapAdapter.getItemCount() > 0) {
                        RecyclerView lapList = fragment._lapList;
                        int lastPosition = fragment._lapAdapter.getItemCount() - 1;
                        // smooth scroll to the newest lap
                        lapList.smoothScrollToPosition(lastPosition);
                    }
                } else {
                    if (fragment._lapAdapter.getItemCount() > 0) {
                        Context context = fragment.requireContext();
                        fragment._lapList.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_alpha));
                    }
                    // Reset closes the two buttons, hides the list and restores the start button,
                    // setting the red stop color ready for the next run.
                    Helpers.animateButtonsClosed(fragment.requireContext(), fragment.btnStopResume, fragment.btnResetLap);
                    fragment.btnStart.setVisibility(View.VISIBLE);
                    fragment.btnStopResume.setVisibility(View.GONE);
                    fragment.btnStopResume.setTextColor(fragment.getResources().getColor(R.color.colorRed));
                    fragment.btnResetLap.setVisibility(View.GONE);
                    fragment._lapList.setVisibility(View.GONE);
                    fragment._chronometer.stop();
                    // Setting the base to now shows 00:00, and clearing _running and
                    // _elapsedOffset makes the next start count from zero.
                    fragment._chronometer.setBase(SystemClock.elapsedRealtime());
                    StopwatchFragment._running = false;
                    StopwatchFragment._elapsedOffset = 0L;
                    LapAdapter adapter = fragment._lapAdapter;
                    // Laps are cleared in place, so the adapter keeps the same list object.
                    adapter.laps.clear();
                    adapter.notifyDataSetChanged();
                }
                return;
        }
    }
}
