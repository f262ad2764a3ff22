// Stand-in for the ad SDK: ads are not rebuilt here. What a load reports to.
package interstitial;

import adrequest.LoadError;

public abstract class InterstitialLoadCallback {
    public abstract void onLoaded(Object ad);

    public abstract void onLoadFailed(LoadError error);
}
