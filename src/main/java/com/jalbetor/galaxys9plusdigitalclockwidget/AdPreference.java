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

import e.v0_2;

import t2.f_2;
import t2.g_2;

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

        // Assumes the preference lives in an Activity context; any other context fails the cast.
        Activity activity = (Activity) getContext();
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(g_2.n);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

        // Add AdView to PreferenceScreen window.
        LinearLayout linearLayout = (LinearLayout) view;
        linearLayout.addView(mAdView);
        linearLayout.setGravity(Gravity.CENTER);

        // generate ad request
        v0_2 builder = new v0_2(14);

        f_2 adRequest = new f_2(builder);
        mAdView.a(adRequest);

        return view;
    }
}
