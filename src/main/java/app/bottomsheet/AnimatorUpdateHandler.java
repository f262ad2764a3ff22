package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import shape.ShapeState;
import shape.ShapedDrawable;

/**
 * One update listener shared by three targets. The kind and target pair must match, or the casts
 * below throw ClassCastException.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int i = kind;
        Object obj = target;
        // kind picks the animated target: 0 bottom sheet, 1 tab layout, otherwise text input layout
        switch (i) {
            case 0:
                // For kind 0 the animator must produce Float values, for kind 1 Integer values,
                // and for other kinds Float again.
                float floatValue = (Float) animator.getAnimatedValue();
                ShapedDrawable drawable = ((BottomSheetBehavior) obj).i;
                if (drawable != null) {
                    ShapeState state = drawable.state;
                    // Redraws only when the value changes: the drawable is marked dirty before
                    // being invalidated, and an unchanged value costs nothing.
                    if (state.interpolation != floatValue) {
                        state.interpolation = floatValue;
                        drawable.dirty = true;
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((TabLayout) obj).scrollTo(((Integer) animator.getAnimatedValue()).intValue(), 0);
                return;
            default:
                ((TextInputLayout) obj).C0.k(((Float) animator.getAnimatedValue()).floatValue());
                return;
        }
    }

    public AnimatorUpdateHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
