// Stand-in for the ad SDK: ads are not rebuilt here. An empty container that keeps what it is given;
// no ad ever loads into it, so it holds no child and measures nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only stored; the SDK would fetch an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
