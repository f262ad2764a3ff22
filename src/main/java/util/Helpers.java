/*
 * Static helpers: one plays the slide-back animations on a stop view and a reset view, each loaded
 * fresh from its own animation resource, and one null check.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.Objects;

public final class Helpers {
    /** The reverse of the two stopwatch buttons' open animations. */
    public static void animateButtonsClosed(Context context, View stopButton, View resetButton) {
        stopButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_to_right_close_translate));
        resetButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_to_left_close_translate));
    }

    /**
     * Throws NullPointerException through Objects.requireNonNull when value is null; otherwise it
     * returns with no effect.
     */
    public static void checkNotNull(Object value) {
        Objects.requireNonNull(value);
    }
}
