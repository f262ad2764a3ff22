// Stand-in for Google Play services, as app/security and app/parcel reach it.
package app.security;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityUtil {
    /** Set once an error notification was posted. */
    public static final AtomicBoolean notificationFlag = new AtomicBoolean();
}
