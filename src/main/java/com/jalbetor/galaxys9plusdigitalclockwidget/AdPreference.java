/*
 * Preference whose view gets a banner ad added to it. onCreateView takes the view that Preference
 * builds, appends a new banner AdView centred in it and starts loading an ad, then returns that
 * same view.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import support.ActionHandler;
import com.google.android.gms.ads.AdSize;

public class AdPreference extends Preference {

    public AdPreference(Context context) {
        super(context);
    }
    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        // The context is cast to Activity, so this preference only works when inflated from an
        // Activity; any other context throws ClassCastException.
        Activity activity = (Activity) getContext();
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

        // Add AdView to PreferenceScreen window.
        LinearLayout linearLayout = (LinearLayout) view;
        // The cast on the line above needs the inherited layout to have a LinearLayout root;
        // gravity then centres the banner among its children.
        linearLayout.addView(mAdView);
        linearLayout.setGravity(Gravity.CENTER);

        // generate ad request
        ActionHandler builder = new ActionHandler(14);

        AdRequest adRequest = new AdRequest(builder);
        mAdView.loadAd(adRequest);

        return view;
    }
}
