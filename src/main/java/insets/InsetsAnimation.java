/*
 * Holds one platform WindowInsetsAnimation in a final field, adding no behaviour.
 */
package insets;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimation {
    public final WindowInsetsAnimation impl;

    public InsetsAnimation(WindowInsetsAnimation impl) {
        this.impl = impl;
    }
}
