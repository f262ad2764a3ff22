package support;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalbetor.galaxys9plusdigitalclockwidget.CustomView;

/**
 * Kind 3: the rating dialog's "remind me later" closes it. Kind 4: CustomView's image opens the
 * store page of the app it shows.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target is a Dialog for kind 3 and a CustomView for every other kind.
     */
    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 3) {
            ((Dialog) target).dismiss();
            // Without this return, the Dialog would be cast to CustomView below.
            return;
        }
        CustomView customView = (CustomView) target;
        // currentIndex must be a valid index into storeUrls, or the array access throws.
        customView.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customView.storeUrls[customView.currentIndex])));
    }
}
