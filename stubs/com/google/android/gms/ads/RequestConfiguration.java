// Stand-in for the ad SDK: ads are not rebuilt here. The request configuration; -1 means a tag is unset.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public int tagForChildDirectedTreatment = -1;
    public int tagForUnderAgeOfConsent = -1;
}
