/*
 * Main menu screen that requests an interstitial ad, shows the first of three preview images and
 * wires its two buttons to MainMenuButtonListener with modes 0 and 1.
 */
package app.quarirel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import app.widget.AdListenerBridge;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import support.ActionHandler;

import androidx.fragment.app.Fragment;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

public class MainMenuFragment extends Fragment {

    /**
     * Stays null until assigned outside this class; the settings button checks it and skips the ad
     * when it is null.
     */
    public InterstitialAd interstitialAd;

    public final Integer[] screenImages = {
        R.drawable.screen_one,
        R.drawable.screen_two,
        R.drawable.screen_three
    };
    /**
     * Index into screenImages, advanced by the next button and wrapping back to 0 after 2.
     */
    public int screenIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mainmenu, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AdRequest adRequest = new AdRequest(new ActionHandler(14));
        // The load reports back through the AdListenerBridge callback rather than returning the ad
        // here.
        InterstitialAd.load(getActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest, new AdListenerBridge(6, this));
        ((ImageView) getActivity().findViewById(R.id.imageview)).setImageResource(screenImages[screenIndex]);
        ((Button) getActivity().findViewById(R.id.widgetmenu_bt)).setOnClickListener(new MainMenuButtonListener(this, 0));
        ((Button) getActivity().findViewById(R.id.nextbt)).setOnClickListener(new MainMenuButtonListener(this, 1));
    }
}
