// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public class ep0 {
    public sw i(dp0 request) {
        return new sw();
    }
}
