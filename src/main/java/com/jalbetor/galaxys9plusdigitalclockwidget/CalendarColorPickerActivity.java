/*
 * Lets the user pick the calendar colour on the colorpickerlayout screen. On start it shows a
 * banner ad and loads an interstitial. On back it saves the text of colorLabel under
 * calendar_color and finishes. selector and palette each flip between two drawables, and points
 * moves the selector to a random spot.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import app.widget.AdListenerBridge;
import com.skydoves.colorpickerview.ColorPickerView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import resources.DrawableHelper;
import support.ActionHandler;


public class CalendarColorPickerActivity extends Activity{
    public ColorPickerView colorPicker;
    /**
     * Not set in this class; onBackPressed reads its text as the value to save, so it must be
     * assigned before back is pressed.
     */
    public TextView colorLabel;
    public boolean paletteToggled = false, selectorToggled = false;

    public com.google.android.gms.ads.AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public final void onBackPressed()
    {
        // Null until something outside this class assigns it, in which case no interstitial is
        // shown.
        if(interstitialAd != null) {
            interstitialAd.show(this);
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // We need an Editor object to make preference changes.
        editor.putString("calendar_color", colorLabel.getText().toString());

        // Commit the edits!
        editor.commit();
        // commit above writes synchronously, so the colour is stored by the time the activity
        // closes.
        finish();
    }

    public void selector(View v){
        // Starts false, so the first click sets wheel_dark and later clicks alternate with wheel.
        if(selectorToggled){
            this.colorPicker.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel));
        }else{
            this.colorPicker.setSelectorDrawable(DrawableHelper.getDrawable(this, R.drawable.wheel_dark));
        }

        selectorToggled = !selectorToggled;
    }

    public void palette(View v){
        if(paletteToggled){
            this.colorPicker.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palette));
        }else{
            this.colorPicker.setPaletteDrawable(DrawableHelper.getDrawable(this, R.drawable.palettebar));
        }

        paletteToggled = !paletteToggled;
    }

    public void points(View v){
        // x falls in 100..699 and y in 150..549: Math.random() * 600 stays below 600, truncates to
        // 0..599, then 100 is added.
        int[] xs = {(int)(Math.random() * 600) + 100, (int)(Math.random() * 400) + 150};
        this.colorPicker.setSelectorPoint(xs[0], xs[1]);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.colorpickerlayout);

        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

        // One request object is used for both the banner and the interstitial load.
        ActionHandler builder = new ActionHandler(14);
        AdRequest adRequest = new AdRequest(builder);

        adView.loadAd(adRequest);

        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000002", adRequest, new AdListenerBridge(0, this));

        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPicker.setColorListener(new ActionHandler(19, this));
    }

}
