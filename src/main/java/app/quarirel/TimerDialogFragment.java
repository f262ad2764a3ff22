/*
 * Builds a dialog with hour, minute and second pickers preset from the "timer" argument in
 * milliseconds, which defaults to 600,000 (ten minutes). Set passes the three pickers to
 * TimerSetListener, which turns them back into milliseconds; cancel goes to TimerCancelListener.
 */
package app.quarirel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import callbacks.CallbackHolder;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import dialogs.TimerCancelListener;

public class TimerDialogFragment extends DialogFragment {

    /**
     * Holds the object that TimerSetListener later notifies; it must be set before Set is pressed.
     */
    public CallbackHolder host;

    /**
     * Arguments must have been set, since getArguments() is dereferenced without a null check.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // the stored value is narrowed to int before it is split into units
        int numberPickerHour = (int) getArguments().getLong("timer", 600000L) / 1000 / 60 / 60 % 24;
        // With the default 600,000: 600 seconds gives hour 0, minute 10 and second 0; hours wrap
        // at 24, so 25 hours shows as 1.
        int numberPickerMinute = (int) getArguments().getLong("timer", 600000L) / 1000 / 60 % 60;
        int numberPickerSecond = (int) getArguments().getLong("timer", 600000L) / 1000 % 60;

        View timerPickerLayout = View.inflate(requireContext(), R.layout.partial_timer_picker, null);
        NumberPicker numberPickerHours = timerPickerLayout.findViewById(R.id.number_picker_hours);
        NumberPicker numberPickerMinutes = timerPickerLayout.findViewById(R.id.number_picker_minutes);
        NumberPicker numberPickerSeconds = timerPickerLayout.findViewById(R.id.number_picker_seconds);

        // The ranges match the split above, so each preset value lies within its picker.
        numberPickerHours.setMaxValue(23);
        numberPickerHours.setMinValue(0);
        numberPickerHours.setValue(numberPickerHour);
        numberPickerMinutes.setMaxValue(59);
        numberPickerMinutes.setMinValue(0);
        numberPickerMinutes.setValue(numberPickerMinute);
        numberPickerSeconds.setMaxValue(59);
        numberPickerSeconds.setMinValue(0);
        numberPickerSeconds.setValue(numberPickerSecond);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        
        builder.setTitle(R.string.dialog_timer_title)
                .setView(timerPickerLayout)
                .setPositiveButton(getResources().getString(R.string.dialog_set), new TimerSetListener(this,numberPickerHours,numberPickerMinutes,numberPickerSeconds))
                .setNegativeButton((getResources().getString(R.string.dialog_cancel)), new TimerCancelListener(3, this));

        return builder.create();
    }

}
