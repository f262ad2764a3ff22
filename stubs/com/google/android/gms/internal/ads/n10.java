// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public class n10 {
    public w00 content = new w00();

    public w00 d() {
        return content;
    }
}
