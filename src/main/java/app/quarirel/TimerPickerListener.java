package app.quarirel;

import android.os.Bundle;
import android.view.View;

import callbacks.CallbackHolder;

/**
 * Opens the timer dialog preset from the current duration; its Set reaches the fragment through
 * this listener.
 */
public final class TimerPickerListener implements View.OnClickListener {
    public final TimerFragment fragment;

    public TimerPickerListener(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimerDialogFragment dialog = new TimerDialogFragment();
        Bundle arguments = new Bundle();
        // The dialog starts from the full duration set last, not from the time that remains.
        arguments.putLong("timer", TimerFragment.totalTime);
        dialog.setArguments(arguments);
        // The dialog's Set result comes back to the fragment through this listener.
        dialog.host = new CallbackHolder(this);
        dialog.show(fragment.requireFragmentManager(), "timer");
    }
}
