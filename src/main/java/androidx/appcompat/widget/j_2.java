package androidx.appcompat.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jalbetor.galaxys9plusdigitalclockwidget.CustomView;

import app.widget.ClockAnimationListener;

/**
 * Kind 27: fades out CustomView's image; ClockAnimationListener then shows the next one and posts
 * this again on the handler j.
 */
public final class j_2 implements Runnable {
    public final Object k;
    public final int kind;
    public final Object j;

    public j_2(Object k, int kind, Object j) {
        this.k = k;
        this.kind = kind;
        this.j = j;
    }

    @Override
    public final void run() {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(500L);
        fade.setAnimationListener(new ClockAnimationListener(this));
        ((CustomView) k).imageView.startAnimation(fade);
    }
}
