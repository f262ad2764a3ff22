package support;

import android.app.Activity;
import android.widget.TextView;

import com.jalbetor.galaxys9plusdigitalclockwidget.CalendarColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.ColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.MinuteColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;
import com.jalbetor.galaxys9plusdigitalclockwidget.SecondsColorPickerActivity;
import com.skydoves.colorpickerview.listeners.ColorListener;

/**
 * Kind 14 is the ad request's builder. Kinds 19, 20, 24 and 25 are the calendar, seconds, minute
 * and hour pickers' colour listeners: each picked colour is shown on the picker's label as text
 * that Color.parseColor reads back.
 */
public final class ActionHandler implements ColorListener {
    public final int kind;
    public final Object target;

    /**
     * For kinds that use no target. onColorSelected casts target, so it must not be called on such
     * a handler.
     */
    public ActionHandler(int kind) {
        this(kind, null);
    }

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onColorSelected(int color, boolean fromUser) {
        // target must be the picker Activity for this kind, and its layout must hold
        // R.id.colorLabel.
        TextView label = ((Activity) target).findViewById(R.id.colorLabel);
        // "#%08X" keeps the alpha byte, so 0xFF33AA01 becomes "#FF33AA01", which Color.parseColor
        // reads as AARRGGBB.
        label.setText(String.format("#%08X", color));
        label.setTextColor(color);
        // Kind 25, and any kind not listed, hands the label to ColorPickerActivity.
        switch (kind) {
            case 19: ((CalendarColorPickerActivity) target).colorLabel = label; break;
            case 20: ((SecondsColorPickerActivity) target).colorValueText = label; break;
            case 24: ((MinuteColorPickerActivity) target).colorTextView = label; break;
            default: ((ColorPickerActivity) target).colorLabel = label; break;
        }
    }
}
