package anim;

import com.google.android.material.animation.AnimationUtils;

public final class AnimationMath {
    /** The value at fraction between start (0) and end (1). */
    public static float lerp(float fraction, float start, float end) {
        // The fraction comes first here but last for AnimationUtils: lerp(0.25f, 0f, 100f) returns
        // 25.
        return AnimationUtils.lerp(start, end, fraction);
    }
}
