/*
 * Receives interstitial ad load results and hands each one to the screen that asked for it. The
 * kind given at construction picks the class that target is cast to: 0, 1, 2, 4 and 5 select five
 * activities, 3 selects none, and any other value selects MainMenuFragment. On success the ad is
 * stored in the target's interstitialAd field and a line is logged. On failure the error is logged
 * and the field is set to null, except for kind 3, which only logs.
 */
package app.widget;

import android.util.Log;

import com.jalbetor.galaxys9plusdigitalclockwidget.CalendarColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.ColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.DialogActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.MinuteColorPickerActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.SecondsColorPickerActivity;

import app.quarirel.MainMenuFragment;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdListenerBridge extends InterstitialAdLoadCallback {
    // kind selects which screen receives the loaded ad
    public final int kind;
    /**
     * The target must be an instance of the class that kind selects, or the cast in either
     * callback throws ClassCastException.
     */
    public final Object target;

    public AdListenerBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // Each branch calls assignAd, which switches on kind again to find the target type.
        switch (kind) {
            case 0: assignAd(ad); break;
            case 1: assignAd(ad); break;
            case 2: assignAd(ad); break;
            case 3: assignAd(ad); break;
            case 4: assignAd(ad); break;
            case 5: assignAd(ad); break;
            default: assignAd(ad); break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // After a failure interstitialAd is null. DialogButtonListener checks for null before
        // showing an ad, so a null field means the screen opens without an ad.
        switch (kind) {
            case 0: Log.d("ContentValues", error.toString()); ((CalendarColorPickerActivity) target).interstitialAd = null; break;
            case 1: Log.d("ContentValues", error.toString()); ((ColorPickerActivity) target).interstitialAd = null; break;
            case 2: Log.d("ContentValues", error.toString()); ((DialogActivity) target).interstitialAd = null; break;
            case 3: Log.d("ContentValues", error.toString()); break;
            case 4: Log.d("ContentValues", error.toString()); ((MinuteColorPickerActivity) target).interstitialAd = null; break;
            case 5: Log.d("ContentValues", error.toString()); ((SecondsColorPickerActivity) target).interstitialAd = null; break;
            default: Log.d("ContentValues", error.toString()); ((MainMenuFragment) target).interstitialAd = null; break;
        }
    }

    /**
     * Example: for kind 2 the ad is stored in DialogActivity.interstitialAd, which
     * DialogButtonListener then shows. Kind 3 only logs and stores nothing.
     */
    public final void assignAd(InterstitialAd ad) {
        switch (kind) {
            case 0: ((CalendarColorPickerActivity) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
            case 1: ((ColorPickerActivity) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
            case 2: ((DialogActivity) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
            case 3: Log.i("ContentValues", "onAdLoaded"); break;
            case 4: ((MinuteColorPickerActivity) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
            case 5: ((SecondsColorPickerActivity) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
            default: ((MainMenuFragment) target).interstitialAd = ad; Log.i("ContentValues", "onAdLoaded"); break;
        }
    }
}
