// Stand-in for the ad SDK: ads are not rebuilt here. Its log.
package adsutil;

import android.util.Log;

public final class AdLog {
    public static void logInfo(String message) {
        Log.i("Ads", message);
    }

    public static void logWarning(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
