/*
 * Message handler that, on message 1, checks availability through AvailabilityChecker. For result
 * codes 1, 2, 3 or 9 it posts an error notification, with a resolution intent when one exists.
 * Other message codes only log a warning.
 */
package app.security;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handlers.BaseHandler;
import intents.PendingIntentFlags;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ApiAvailabilityHandler extends BaseHandler {
    
    public final AvailabilityChecker availability;
    public final Context appContext;

    public ApiAvailabilityHandler(AvailabilityChecker availability, Context context) {
        // Uses the calling thread's looper, falling back to the main looper on threads without
        // one.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        // Keeps the application context so the handler does not hold on to the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            final int i = message.what;
            StringBuilder sb = new StringBuilder(50);
            sb.append("Don't know how to handle this message: ");
            sb.append(i);
            Log.w("GoogleApiAvailability", sb.toString());
            return;
        }
        AvailabilityChecker availability = this.availability;
        final Context appContext = this.appContext;
        int connectionResult = availability.checkAvailability(appContext);
        AtomicBoolean atomicBoolean = AvailabilityUtil.notificationFlag;
        final boolean isPlayServicesPossiblyUpdating =
                connectionResult == 1 || connectionResult == 2 || connectionResult == 3 || connectionResult == 9;
        if (isPlayServicesPossiblyUpdating) {
            Intent intent = availability.getErrorResolutionIntent(connectionResult, appContext, "n");
            // A null resolution intent still shows the notification, only without a PendingIntent;
            // the flags combine FLAG_UPDATE_CURRENT with the project's default flags.
            availability.showErrorNotification(appContext, connectionResult, intent == null ? null : 
                    PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.defaultFlags));
        }
    }
}
