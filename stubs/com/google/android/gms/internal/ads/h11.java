// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public final class h11 {
    public static g5.a_2 q(Object value) {
        return new g5.a_2(value);
    }
}
