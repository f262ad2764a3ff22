// Stand-in for Google Play services, as app/security and app/parcel reach it.
package app.security;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Checks whether the Play services package is installed: 0 when it is, 1 when it is missing.
 */
public class AvailabilityChecker {
    public static final String PACKAGE = "com.google.android.gms";
    public static final int NOTIFICATION_ID = 10436;

    /**
     * Only 0 or 1 comes back here: the package's version and enabled state are not checked,
     * whereas Play services' own availability check can also report an outdated (2) or disabled
     * (3) package.
     */
    public int checkAvailability(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The store page for a missing (1) or outdated (2) package, else none. */
    public Intent getErrorResolutionIntent(int result, Context context, String tracking) {
        if (result != 1 && result != 2) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE))
                .setPackage("com.android.vending")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void showErrorNotification(Context context, int result, PendingIntent resolution) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("play_services", "Play services", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "play_services");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Play services unavailable")
                .setContentText("Error " + result + ": install or update Play services.")
                .setAutoCancel(true)
                .setContentIntent(resolution);
        manager.notify(NOTIFICATION_ID, builder.build());
        AvailabilityUtil.notificationFlag.set(true);
    }
}
