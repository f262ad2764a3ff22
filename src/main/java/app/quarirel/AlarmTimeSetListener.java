/*
 * Writes the picked hour and minute into the fragment's alarm time and refreshes its label;
 * nothing is scheduled here.
 */
package app.quarirel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AlarmButtonListener listener;

    public AlarmTimeSetListener(AlarmButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Only hour and minute change; the date and seconds stay as in the stored time.
        listener.fragment.alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        listener.fragment.alarmTime.set(Calendar.MINUTE, minute);
        listener.fragment.updateTimeText();
    }
}
