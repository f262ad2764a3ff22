package app.widget;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jalbetor.galaxys9plusdigitalclockwidget.CustomView;

/**
 * Kind 27: fades out CustomView's image; ClockAnimationListener then shows the next one and posts
 * this again on the handler.
 */
public final class RotateRunnable implements Runnable {
    public final CustomView view;
    public final int kind;
    public final Handler handler;

    public RotateRunnable(CustomView view, int kind, Handler handler) {
        this.view = view;
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Fades from fully opaque to transparent over half a second.
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(500L);
        // The listener gets this runnable so it can post it again on the same handler after the
        // image is swapped.
        fade.setAnimationListener(new ClockAnimationListener(this));
        view.imageView.startAnimation(fade);
    }
}
