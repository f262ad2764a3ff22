// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package com.google.android.gms.internal.ads;

public class sw {
    public ip0 listener;
    public Object result;

    public void b(ip0 listener) {
        this.listener = listener;
    }

    public Object e() {
        return result;
    }
}
