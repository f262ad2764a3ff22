// Stand-in for the ad SDK: ads are not rebuilt here. A load answers "no ad", posted on the main looper as a network SDK would.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.LoadError;
import adsapi.AdRequest;

public final class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoadFailed(new LoadError(3, "No fill.")));
    }

    public void show(Activity activity) {
    }
}
