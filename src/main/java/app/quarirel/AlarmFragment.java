/*
 * Shows the alarm time and its start and stop buttons, restores the time from the "pref"
 * preferences, and gives each view an AlarmButtonListener whose mode picks its action. The
 * listeners read and write this fragment's public fields directly, so those fields must be set in
 * onActivityCreated before any click.
 */
package app.quarirel;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.Calendar;
import java.util.Locale;

public class AlarmFragment extends Fragment {

    public Calendar alarmTime;

    public Button btnStartAlarm;
    public Button btnStopAlarm;
    public AlarmManager alarmManager;

    public TextView textAlarm;
    public SharedPreferences _sharedPreferences;

    public AlarmFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so the inflated layout must already be
        // attached to it.
        btnStartAlarm = getActivity().findViewById(R.id.button_start_alarm);
        btnStopAlarm = getActivity().findViewById(R.id.button_stop_alarm);
        textAlarm = getActivity().findViewById(R.id.text_alarm);
        alarmManager = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);
        _sharedPreferences = requireContext().getSharedPreferences("pref",0);

        alarmTime = Calendar.getInstance();
        // Without a saved value the alarm defaults to the current moment.
        alarmTime.setTimeInMillis(this._sharedPreferences.getLong("alarm_time",alarmTime.getTimeInMillis()));

        // Needs textAlarm and alarmTime, both set just above.
        updateTimeText();
        btnStartAlarm.setOnClickListener(new AlarmButtonListener(this, 0));
        btnStopAlarm.setOnClickListener(new AlarmButtonListener(this, 1));
        textAlarm.setOnClickListener(new AlarmButtonListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Button visibility follows the stored flag rather than the scheduled alarm itself, so it
        // survives the fragment being recreated.
        boolean alarmRunning = _sharedPreferences.getBoolean("alarm_running", false);
        if (alarmRunning) {
            btnStartAlarm.setVisibility(View.GONE);
            btnStopAlarm.setVisibility(View.VISIBLE);
        } else {
            btnStartAlarm.setVisibility(View.VISIBLE);
            btnStopAlarm.setVisibility(View.GONE);
        }
    }

    public final void updateTimeText() {
        // Hour and minute are zero-padded in 24-hour form: 7:05 shows as "07:05".
        String time = String.format(Locale.getDefault(), "%02d:%02d",alarmTime.get(Calendar.HOUR_OF_DAY),alarmTime.get(Calendar.MINUTE));

        textAlarm.setText(time);
    }
}
