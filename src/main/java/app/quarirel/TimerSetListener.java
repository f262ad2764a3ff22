/*
 * Converts the three picker values into milliseconds, stores them as TimerFragment's static total
 * and remaining time, and asks the timer fragment to redraw.
 */
package app.quarirel;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import callbacks.CallbackHolder;

public final class TimerSetListener implements DialogInterface.OnClickListener {
    public final TimerDialogFragment host;
    public final NumberPicker numberPickerHours;
    public final NumberPicker numberPickerMinutes;
    public final NumberPicker numberPickerSeconds;

    public TimerSetListener(TimerDialogFragment host, NumberPicker numberPickerHours, NumberPicker numberPickerMinutes, NumberPicker numberPickerSeconds) {
        this.host = host;
        this.numberPickerHours = numberPickerHours;
        this.numberPickerMinutes = numberPickerMinutes;
        this.numberPickerSeconds = numberPickerSeconds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Int arithmetic is enough, since the maximum 23:59:59 is 86,399,000 ms. Example: 1 h 2
        // min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000.
        int hoursInMilliseconds = numberPickerHours.getValue() * 60 * 60 * 1000;
        int minutesInMilliseconds = numberPickerMinutes.getValue() * 60 * 1000 + hoursInMilliseconds;
        long newTime = numberPickerSeconds.getValue() * 1000 + minutesInMilliseconds;
        CallbackHolder hostt = host.host;
        // Throws NullPointerException when the holder is null, before any static time is changed.
        hostt.getClass();
        TimerFragment.totalTime = newTime;
        TimerFragment.remainingTime = newTime;
        ((TimerPickerListener) hostt.target).fragment.refreshTimer();
    }

}
