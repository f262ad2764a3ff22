package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;

/**
 * The game promo's buttons. Kind 0: Install opens the game's store page and NOT NOW closes the
 * dialog. Kind 1: EXIT closes the app.
 */
public final class PromoClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public PromoClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 1 finishes the activity whichever button was pressed. For other kinds, only
        // BUTTON_POSITIVE opens the store page, and every other button dismisses the dialog.
        if (kind == 1) {
            activity.finish();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.jalbetor.birdandwords")));
        } else {
            dialog.dismiss();
        }
    }
}
