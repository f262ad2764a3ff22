package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * The rating dialog's buttons. Kind 2 opens this app's store page; kind 3 stops the prompt for
 * good through the given editor. Both close the dialog.
 */
public final class RatingButtonListener implements View.OnClickListener {
    public final Object target;
    public final Dialog dialog;
    public final int kind;

    /**
     * target is an Activity for kind 2 and a SharedPreferences.Editor for every other kind.
     */
    public RatingButtonListener(Object target, Dialog dialog, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 2) {
            Activity activity = (Activity) target;
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } else {
            // Every kind but 2 lands here, so target must then be an editor.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
            editor.putBoolean("dontshowagain", true);
            // commit writes synchronously, so the flag is stored before the dialog goes away.
            editor.commit();
        }
        // Runs after both branches, so every button closes the dialog.
        dialog.dismiss();
    }
}
