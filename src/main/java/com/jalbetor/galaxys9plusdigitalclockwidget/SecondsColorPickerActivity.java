/*
 * Lets the user pick the seconds color for the clock widgets. onCreate loads a banner and an
 * interstitial ad and attaches a listener to the color picker view. Leaving with back saves the
 * text shown in colorValueText under "seconds_color". The palette, points and selector methods
 * take a View parameter and change the picker's palette, selector position and selector image.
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

public class SecondsColorPickerActivity extends Activity {

    public ColorPickerView colorPicker;
    public TextView colorValueText;
    public AdView adView;
    public boolean paletteSelected = false;
    public boolean selectorSelected = false;

    public InterstitialAd interstitialAd;


    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorpickerlayout);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest(new ActionHandler(14));
        adView.loadAd(adRequest);
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new AdListenerBridge(5, this));

        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        ActionHandler colorListener = new ActionHandler(20, this);
        colorPicker.setColorListener(colorListener);


    }

    @Override
    public final void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        // commit writes synchronously before finish. The saved string is later passed to
        // Color.parseColor by the widgets, so it has to be a parseable color.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        String color = colorValueText.getText().toString();
        editor.putString("seconds_color", color);
        editor.commit();
        finish();
    }

    /**
     * Flips between the two palette images; the first call, with the flag false, applies
     * palettebar.
     */
    public void palette(View view) {
        if (paletteSelected) {
            colorPicker.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palette));
        } else {
            colorPicker.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palettebar));
        }
        paletteSelected = !paletteSelected;
    }

    public void points(View view) {
        // Math.random() lies in [0, 1), so x falls in 100–699 and y in 150–549 pixels.
        int x = 100 + (int) (Math.random() * (700 - 100));
        int y = 150 + (int) (Math.random() * (550 - 150));
        colorPicker.setSelectorPoint(x, y);
    }
    public void selector(View view){
        // Alternates the selector image; the first call applies wheel_dark.
        if (selectorSelected) {
            colorPicker.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel));
        } else {
            colorPicker.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel_dark));
        }
        selectorSelected = !selectorSelected;
    }
}
