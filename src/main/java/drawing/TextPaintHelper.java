package drawing;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Sizes and fonts for the text that the widgets draw into bitmaps.
 */
public final class TextPaintHelper {
    /** A size in the given TypedValue unit, in pixels of this display. */
    public static float toPixels(Context context, int unit, float value) {
        // Unit 1 is dip. For example, 35 at density 2.0 gives 70 px.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static void applyFont(Context context, int fontId, Paint paint, boolean antiAlias, int color) {
        paint.setAntiAlias(antiAlias);
        paint.setTypeface(ResourcesCompat.getFont(context, fontId));
        // FILL, so glyphs are drawn solid rather than as outlines.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }
}
