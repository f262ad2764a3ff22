package e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbetor.galaxys9plusdigitalclockwidget.ClockService;

/**
 * Kind 8: ClockService's tick receiver.
 */
public final class h0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public h0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((ClockService) target).refreshClock();
    }
}
