package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts a service that must go to the foreground from API 26.
 */
public final class ServiceStarter {
    /**
     * From API 26 the started service must call startForeground promptly.
     */
    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
