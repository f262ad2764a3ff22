/*
 * Dismisses a DialogFragment when its dialog reports a button click, whichever button was pressed.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * Kind 3: the timer dialog's Cancel closes it.
 */
public final class TimerCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * onClick casts this to DialogFragment, so any other object throws ClassCastException there.
     */
    public final Object target;

    public TimerCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((DialogFragment) target).dismiss();
    }
}
