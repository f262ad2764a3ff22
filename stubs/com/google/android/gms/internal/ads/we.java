// Stand-in for the ad SDK: ads are not rebuilt here. Its flag names and flag setup.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class we {
    public static final String p9 = "init_on_bg_thread";

    public static void a(Context context) {
    }
}
