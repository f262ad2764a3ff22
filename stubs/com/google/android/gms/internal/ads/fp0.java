// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public interface fp0 {
    Object m();

    g5.a_2 b(we0 we, ep0 ep);
}
