/*
 * Relays every broadcast it receives, whatever its action or extras, to the ClockService given at
 * construction by calling refreshClock.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kind 8: ClockService's tick receiver.
 */
public final class ClockTickReceiver extends BroadcastReceiver {
    public final int kind;
    public final ClockService target;

    public ClockTickReceiver(int kind, ClockService target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        target.refreshClock();
    }
}
