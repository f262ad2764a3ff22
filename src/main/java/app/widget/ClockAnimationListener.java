/*
 * Runs a repeating image slideshow on a CustomView: each time an animation ends, the view's index
 * moves forward and its rotate runnable is posted again.
 */
package app.widget;

import android.view.animation.Animation;

import com.jalbetor.galaxys9plusdigitalclockwidget.CustomView;

public final class ClockAnimationListener implements Animation.AnimationListener {
    public final RotateRunnable host;

    public ClockAnimationListener(RotateRunnable host) {
        this.host = host;
    }

    // shows the next image in the cycle and schedules the following change
    @Override
    public final void onAnimationEnd(Animation animation) {
        CustomView customView = host.view;
        int i = customView.currentIndex + 1;
        int[] imageIds = customView.imageIds;
        // The modulo wraps back to the first image. With 3 ids and currentIndex 2, i is 3 and
        // nextIndex is 0. An empty imageIds array makes this throw ArithmeticException.
        int nextIndex = i % imageIds.length;
        customView.currentIndex = nextIndex;
        customView.imageView.setImageResource(imageIds[nextIndex]);
        // The next change runs 5000 ms later on host.handler.
        host.handler.postDelayed(customView.rotateRunnable, 5000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
