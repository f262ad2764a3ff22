package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import d3.a_2;

import e.v0_2;

import settings.InterstitialLoadCallback;

import t2.f_2;

import x.e_2;

public class ColorPickerActivity extends Activity{
    public ColorPickerView colorPicker;
    public TextView colorLabel;
    public boolean paletteToggled = false, selectorToggled = false;

    public com.google.android.gms.ads.AdView adView;
    public a_2 interstitialAd;

    @Override
    public final void onBackPressed()
    {
        if(interstitialAd != null) {
            interstitialAd.b(getParent());
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // We need an Editor object to make preference changes.
        editor.putString("clock_color", colorLabel.getText().toString());

        // Commit the edits!
        editor.commit();
        finish();
    }

    public void selector(View v){
        if(selectorToggled){
            this.colorPicker.setSelectorDrawable(e_2.d(this, R.drawable.wheel));
        }else{
            this.colorPicker.setSelectorDrawable(e_2.d(this, R.drawable.wheel_dark));
        }

        selectorToggled = !selectorToggled;
    }

    public void palette(View v){
        if(paletteToggled){
            this.colorPicker.setPaletteDrawable(e_2.d(this, R.drawable.palette));
        }else{
            this.colorPicker.setPaletteDrawable(e_2.d(this, R.drawable.palettebar));
        }

        paletteToggled = !paletteToggled;
    }

    public void points(View v){
        // Random x in [100, 700) and y in [150, 550).
        int[] xs = {(int)(Math.random() * 600) + 100, (int)(Math.random() * 400) + 150};
        this.colorPicker.d(xs[0], xs[1]);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.colorpickerlayout);

        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

        v0_2 builder = new v0_2(14);
        f_2 adRequest = new f_2(builder);

        adView.a(adRequest);

        // Callback mode 1 marks this as the clock picker; the calendar picker passes 0.
        a_2.a(this,"ca-app-pub-0000000000000000/0000000002", adRequest, new InterstitialLoadCallback(1, this));

        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPicker.setColorListener(new c2.f_2(25, this));
    }

}
