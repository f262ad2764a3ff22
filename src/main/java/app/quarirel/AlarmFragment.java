package app.quarirel;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.r_2;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for setting, starting and stopping a single alarm.
 */
public class AlarmFragment extends r_2 {

    public Calendar alarmTime;

    public Button btnStartAlarm;
    public Button btnStopAlarm;
    public AlarmManager alarmManager;

    public TextView textAlarm;
    public SharedPreferences _sharedPreferences;

    public AlarmFragment() {
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public final void s() {
        L = true;
        btnStartAlarm = g().findViewById(R.id.button_start_alarm);
        btnStopAlarm = g().findViewById(R.id.button_stop_alarm);
        textAlarm = g().findViewById(R.id.text_alarm);
        alarmManager = (AlarmManager) i().getSystemService(Context.ALARM_SERVICE);
        _sharedPreferences = i().getSharedPreferences("pref",0);

        alarmTime = Calendar.getInstance();
        // Restores the last saved alarm time, and uses the current time when none was saved.
        alarmTime.setTimeInMillis(this._sharedPreferences.getLong("alarm_time",alarmTime.getTimeInMillis()));

        updateTimeText();
        btnStartAlarm.setOnClickListener(new AlarmButtonListener(this, 0));
        btnStopAlarm.setOnClickListener(new AlarmButtonListener(this, 1));
        // Mode 2 on the label opens the time picker.
        textAlarm.setOnClickListener(new AlarmButtonListener(this, 2));
    }

    @Override
    public final void B() {
        L = true;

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
        String time = String.format(Locale.getDefault(), "%02d:%02d",alarmTime.get(Calendar.HOUR_OF_DAY),alarmTime.get(Calendar.MINUTE));

        textAlarm.setText(time);
    }
}
