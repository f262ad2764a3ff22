// Stand-in for the ad SDK: ads are not rebuilt here. A request made from its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    public final Object builder;

    public AdRequest(Object builder) {
        this.builder = builder;
    }
}
