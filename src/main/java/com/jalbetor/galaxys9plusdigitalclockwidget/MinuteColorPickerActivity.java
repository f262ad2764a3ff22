/*
 * Activity that lets the user pick a color with a ColorPickerView, stored under
 * minute_clock_color, while showing a banner ad and loading an interstitial. The picker's color
 * listener is an ActionHandler given this activity. onBackPressed reads colorTextView's text and
 * commits it to the default shared preferences before finishing. palette, selector and points take
 * a View argument, the shape used for XML onClick handlers, and change the picker's look or
 * selector position.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import support.ActionHandler;

import app.widget.AdListenerBridge;
import com.skydoves.colorpickerview.ColorPickerView;

import com.google.android.gms.ads.AdRequest;

import resources.DrawableHelper;

public class MinuteColorPickerActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public TextView colorTextView;
    public ColorPickerView colorPickerView;
    public boolean usePaletteBar = false;
    public boolean useWheelDark = false;
    public AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.colorpickerlayout);

        adView = (AdView)findViewById(R.id.adView);
        ActionHandler actionHandler = new ActionHandler(14);
        AdRequest adRequest = new AdRequest(actionHandler);
        adView.loadAd(adRequest);

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new AdListenerBridge(4, this));

        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPickerView.setColorListener(new ActionHandler(24,this));
    }

    @Override
    public final void onBackPressed() {
        // The interstitial is shown only when the field has been filled; the color is saved and
        // the activity finishes either way.
        if(interstitialAd != null){
            interstitialAd.show(this);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MinuteColorPickerActivity.this).edit();
        // Stores the TextView's text as-is, so the saved format is whatever string that view
        // currently displays.
        editor.putString("minute_clock_color", colorTextView.getText().toString());
        editor.commit();
        finish();
    }

    public void palette(View view) {
        // Alternates between two palette images and then flips the flag; since the flag starts
        // false, the first call sets palettebar and the second sets palette.
        if (usePaletteBar)
            colorPickerView.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palette));
        else
            colorPickerView.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palettebar));

        usePaletteBar = !usePaletteBar;
    }

    public void selector(View view) {
        // Same toggle for the selector image; the first call sets wheel_dark because useWheelDark
        // starts false.
        if (useWheelDark)
            colorPickerView.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel));
        else
            colorPickerView.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel_dark));

        useWheelDark = !useWheelDark;
    }

    public void points(View view) {
        // Math.random() is in [0,1), so (int)(r × 600) is 0..599, giving x in 100..699 and
        // likewise y in 150..549.
        int x = ((int) (Math.random() * 600)) + 100;
        int y = ((int) (Math.random() * 400)) + 150;

        colorPickerView.setSelectorPoint(x, y);
    }

}
