/*
 * Dialog fragment that shows a preset dialog if one was assigned, otherwise a lazily built empty
 * AlertDialog, and forwards cancel events to an optional listener.
 */
package app.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import util.Helpers;

public class AppDialogFragment extends DialogFragment {

    public AlertDialog alertDialog;
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (this.dialog != null) {
            dialog = this.dialog;
        } else {
            // Only in the fallback path is showsDialog turned off.
            setShowsDialog(false);
            // The AlertDialog is built once and reused on later calls.
            if (this.alertDialog == null) {
                Context context = requireContext();
                Helpers.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Without a listener, cancelling does nothing here; super.onCancel is not called either.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
