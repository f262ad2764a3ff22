/*
 * Moves a view vertically while a window insets animation runs, taking its Y translation from lerp
 * over the animation's interpolated fraction, the stored bottomInset and 0.
 */
package app.bottomsheet;

import android.view.View;
import android.view.WindowInsets;

import insets.InsetsAnimation;
import insets.InsetsWrapper;

import java.util.List;

public final class ViewInsetsTranslator {
    public int bottomInset;
    public final int[] location = new int[2];
    public int lastTop;
    public final View view;
    public WindowInsets insets;

    public ViewInsetsTranslator(View view) {
        this.view = view;
    }

    public final void applyInsetsTranslation(InsetsWrapper compatInsets, List animations) {
        int bottomY = bottomInset;
        // Only the first animation whose type mask has bit 8 set drives the translation, and the
        // method returns after it. With no match the view keeps its current translation.
        for (InsetsAnimation animation : (List<InsetsAnimation>) animations) {
            if ((animation.impl.getTypeMask() & 8) != 0) {
                view.setTranslationY(anim.AnimationMath.lerp(animation.impl.getInterpolatedFraction(), bottomY, 0));
                return;
            }
        }
    }
}
