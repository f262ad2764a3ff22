/*
 * One click listener serves several buttons of DialogActivity, and the action given at
 * construction decides what a click does. Actions 0 and 4 open the settings screen or the main
 * screen and, when an interstitial ad is loaded, show it as well. Action 1 opens the system date
 * settings, 2 opens alarms or timers in a clock app, and 3 opens the calendar at the current time.
 * Any other value closes the dialog. Every Intent it starts carries the extra flag set to true.
 */
package app.widget;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;

import com.jalbetor.galaxys9plusdigitalclockwidget.ClockSettingActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.DialogActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final DialogActivity activity;

    public DialogButtonListener(DialogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        DialogActivity activity = this.activity;
        switch (action) {
            case 0:
                // AdListenerBridge sets this field when an ad loads and sets it to null on
                // failure, so null means no ad is ready.
                InterstitialAd settingsAd = activity.interstitialAd;
                if (settingsAd != null) {
                    Intent intent = new Intent(activity.getApplicationContext(), ClockSettingActivity.class);
                    intent.putExtra("flag", true);
                    // The target screen is started before show() and opens whether or not an ad is
                    // ready. Without an ad, the only difference is the log line.
                    activity.startActivity(intent);
                    settingsAd.show(activity);
                    return;
                }
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent2 = new Intent(activity.getApplicationContext(), ClockSettingActivity.class);
                intent2.putExtra("flag", true);
                activity.startActivity(intent2);
                return;
            case 1:
                Intent intent3 = new Intent("android.settings.DATE_SETTINGS");
                intent3.putExtra("flag", true);
                activity.startActivity(intent3);
                return;
            case 2:
                Intent clockIntent;
                // SHOW_ALARMS is used below API 26 and SHOW_TIMERS from 26 on. An installed app
                // must handle the action, or startActivity throws ActivityNotFoundException.
                if (Build.VERSION.SDK_INT < 26) {
                    clockIntent = new Intent("android.intent.action.SHOW_ALARMS");
                } else {
                    clockIntent = new Intent("android.intent.action.SHOW_TIMERS");
                }
                // FLAG_ACTIVITY_NEW_TASK starts the clock app in its own task.
                clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                clockIntent.putExtra("flag", true);
                activity.startActivity(clockIntent);
                return;
            case 3:
                long currentTimeMillis = System.currentTimeMillis();
                // Builds the calendar provider URI CalendarContract.CONTENT_URI/time/<millis>.
                // Example: at 1000 ms the path ends in time/1000, and VIEW opens the calendar at
                // that moment.
                Uri.Builder buildUpon = CalendarContract.CONTENT_URI.buildUpon();
                buildUpon.appendPath("time");
                ContentUris.appendId(buildUpon, currentTimeMillis);
                Intent intent4 = new Intent("android.intent.action.VIEW").setData(buildUpon.build());
                intent4.putExtra("flag", true);
                activity.startActivity(intent4);
                return;
            case 4:
                InterstitialAd mainAd = activity.interstitialAd;
                if (mainAd != null) {
                    Intent intent5 = new Intent(activity.getApplicationContext(), MainActivity.class);
                    intent5.putExtra("flag", true);
                    activity.startActivity(intent5);
                    mainAd.show(activity);
                    return;
                }
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent6 = new Intent(activity.getApplicationContext(), MainActivity.class);
                intent6.putExtra("flag", true);
                activity.startActivity(intent6);
                return;
            default:
                activity.finish();
                return;
        }
    }
}
