// Stand-in for the ad SDK: ads are not rebuilt here. Its remote switches, read off.
package com.google.android.gms.internal.ads;

public final class vf {
    public static final vf a = new vf();
    public static final vf b = new vf();

    public Object m() {
        return Boolean.FALSE;
    }
}
