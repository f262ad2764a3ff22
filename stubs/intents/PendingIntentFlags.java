// Stand-in for Google Play services, as app/security and app/parcel reach it.
package intents;

import android.app.PendingIntent;

public final class PendingIntentFlags {
    public static final int defaultFlags = PendingIntent.FLAG_IMMUTABLE;
}
