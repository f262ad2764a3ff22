package app.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.m0_2;

import util.Helpers;

/**
 * Dialog fragment that shows a supplied dialog, or a blank alert dialog when none was supplied.
 */
public class AppDialogFragment extends androidx.fragment.app.n_2 {

    public AlertDialog alertDialog;
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog Q() {
        Dialog dialog;
        // A dialog set by the caller wins. Otherwise one alert dialog is created lazily and reused
        // on later calls.
        if (this.dialog != null) {
            dialog = this.dialog;
        } else {
            this.i0_3 = false;
            if (this.alertDialog == null) {
                Context context = i();
                Helpers.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    /**
     * Adds this fragment through a new transaction and commits it, so the dialog appears.
     */
    public final void show(m0_2 manager, String tag) {
        this.o0 = false;
        this.p0 = true;
        manager.getClass();
        final androidx.fragment.app.a_2 backStackRecord = new androidx.fragment.app.a_2(manager);
        backStackRecord.e(0, this, tag, 1);
        backStackRecord.d(false);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The listener is optional, so cancelling with none set does nothing.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
