// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public class m00 {
    public m00(oo0 owner, xq0 holder, w00 content, int kind) {
    }
}
