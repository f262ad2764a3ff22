/*
 * Handles the main menu's two buttons by mode. One opens the clock settings activity, showing the
 * interstitial ad when one is loaded. The other steps through the fragment's preview images,
 * sharing screenIndex with the fragment, which uses it for the first image.
 */
package app.quarirel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalbetor.galaxys9plusdigitalclockwidget.ClockSettingActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;

public final class MainMenuButtonListener implements View.OnClickListener {
    // 0 opens the widget settings, anything else shows the next screen image
    public final int mode;
    public final MainMenuFragment fragment;

    public MainMenuButtonListener(MainMenuFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (fragment.interstitialAd != null) {

                    Intent intent = new Intent(fragment.getActivity(), ClockSettingActivity.class);
                    intent.putExtra("flag", true);
                    fragment.startActivity(intent);

                    // The ad is shown after the settings activity has been started; both branches
                    // pass "flag" as true.
                    fragment.interstitialAd.show(fragment.getActivity());
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");

                    Intent intent = new Intent(fragment.getActivity(), ClockSettingActivity.class);
                    intent.putExtra("flag", true);
                    fragment.startActivity(intent);
                }
                return;
            default:
                // Pre-increment then wrap keeps the index within the three screenImages: 2 becomes
                // 3, then 0.
                if (++fragment.screenIndex == 3) {
                    fragment.screenIndex = 0;
                }
                ((ImageView) fragment.getActivity().findViewById(R.id.imageview)).setImageResource(fragment.screenImages[fragment.screenIndex]);
                return;
        }
    }
}
