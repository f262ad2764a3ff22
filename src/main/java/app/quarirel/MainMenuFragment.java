package app.quarirel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import adcallbacks.MainMenuAdLoadCallback;
import adrequests.AdRequestConfig;
import ads.FullScreenAd;

import androidx.fragment.app.r_2;

import builders.RequestBuilder;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

/**
 * Menu screen that cycles through preview images and opens the widget settings.
 */
public class MainMenuFragment extends r_2 {

    public FullScreenAd interstitialAd;

    public final Integer[] screenImages = {
        R.drawable.screen_one,
        R.drawable.screen_two,
        R.drawable.screen_three
    };
    public int screenIndex = 0;

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mainmenu, container, false);
    }

    @Override
    public final void B() {
        L = true;
    }

    @Override
    public final void s() {
        L = true;
        AdRequestConfig adRequest = new AdRequestConfig(new RequestBuilder(14));
        // The load callback is expected to set interstitialAd. Until it does, the field is null.
        FullScreenAd.load(g(), "ca-app-pub-0000000000000000/0000000000", adRequest, new MainMenuAdLoadCallback(6, this));
        ((ImageView) g().findViewById(R.id.imageview)).setImageResource(screenImages[screenIndex]);
        ((Button) g().findViewById(R.id.widgetmenu_bt)).setOnClickListener(new MainMenuButtonListener(this, 0));
        ((Button) g().findViewById(R.id.nextbt)).setOnClickListener(new MainMenuButtonListener(this, 1));
    }
}
