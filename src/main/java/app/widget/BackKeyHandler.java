/*
 * Listens for keys on the settings view. When the back key is released, it sends one broadcast to
 * each of fourteen clock widget provider classes, each an explicit Intent naming that provider,
 * and then finishes the hosting activity. Any other key, and any key-down event, is returned
 * unconsumed so normal key handling continues.
 */
package app.widget;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget2;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget2x1;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget2x2;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget3x2;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget3x2_bicycle;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget3x2_hatandmoustache;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget3x2_hatandmoustache_two;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget3x2_hourbig;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget4x1;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget4x1_timetop;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget4x3_bicycle;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget4x3_hatandmoustache;
import com.jalbetor.galaxys9plusdigitalclockwidget.NewAppWidget4x3_hatandmoustache_two;

public final class BackKeyHandler implements View.OnKeyListener {
    /**
     * Its host activity is the Context for every Intent and sends every broadcast. It is read
     * through getActivity() when the key arrives, so the fragment must still be attached then, or
     * the calls fail on null.
     */
    public final SettingsFragment fragment;

    public BackKeyHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    // on back key release, notifies every widget provider and closes the settings screen
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        SettingsFragment settingsFragment = fragment;
        // Only ACTION_UP of KEYCODE_BACK is handled. The ACTION_DOWN of the same press falls
        // through to return false, so one press sends the broadcasts once, not twice.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // Naming the provider class makes the broadcast explicit, so it reaches only that
            // receiver. The same three-step block repeats for each provider.
            Intent intent = new Intent(settingsFragment.getActivity(), NewAppWidget.class);
            intent.putExtra("appWidgetIds", intent.getIntArrayExtra("appWidgetIds"));
            // sendBroadcast returns at once, and each provider handles its Intent on its own after
            // this method has returned.
            settingsFragment.getActivity().sendBroadcast(intent);
            Intent intent2 = new Intent(settingsFragment.getActivity(), NewAppWidget2.class);
            intent2.putExtra("appWidgetIds", intent2.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent2);
            Intent intent3 = new Intent(settingsFragment.getActivity(), NewAppWidget2x2.class);
            intent3.putExtra("appWidgetIds", intent3.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent3);
            Intent intent4 = new Intent(settingsFragment.getActivity(), NewAppWidget2x1.class);
            intent4.putExtra("appWidgetIds", intent4.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent4);
            Intent intent5 = new Intent(settingsFragment.getActivity(), NewAppWidget4x1.class);
            intent5.putExtra("appWidgetIds", intent5.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent5);
            Intent intent6 = new Intent(settingsFragment.getActivity(), NewAppWidget3x2.class);
            intent6.putExtra("appWidgetIds", intent6.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent6);
            Intent intent7 = new Intent(settingsFragment.getActivity(), NewAppWidget3x2_hourbig.class);
            intent7.putExtra("appWidgetIds", intent7.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent7);
            Intent intent8 = new Intent(settingsFragment.getActivity(), NewAppWidget4x1_timetop.class);
            intent8.putExtra("appWidgetIds", intent8.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent8);
            Intent intent9 = new Intent(settingsFragment.getActivity(), NewAppWidget3x2_bicycle.class);
            intent9.putExtra("appWidgetIds", intent9.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent9);
            Intent intent10 = new Intent(settingsFragment.getActivity(), NewAppWidget3x2_hatandmoustache.class);
            intent10.putExtra("appWidgetIds", intent10.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent10);
            Intent intent11 = new Intent(settingsFragment.getActivity(), NewAppWidget3x2_hatandmoustache_two.class);
            intent11.putExtra("appWidgetIds", intent11.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent11);
            Intent intent12 = new Intent(settingsFragment.getActivity(), NewAppWidget4x3_hatandmoustache.class);
            intent12.putExtra("appWidgetIds", intent12.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent12);
            Intent intent13 = new Intent(settingsFragment.getActivity(), NewAppWidget4x3_hatandmoustache_two.class);
            intent13.putExtra("appWidgetIds", intent13.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent13);
            // finish() only asks the activity to close. getActivity() still returns it, so the
            // NewAppWidget4x3_bicycle broadcast below is still built and sent.
            settingsFragment.getActivity().finish();
            Intent intent14 = new Intent(settingsFragment.getActivity(), NewAppWidget4x3_bicycle.class);
            intent14.putExtra("appWidgetIds", intent14.getIntArrayExtra("appWidgetIds"));
            settingsFragment.getActivity().sendBroadcast(intent14);
            // Calling finish() on an activity that is already finishing has no further effect.
            settingsFragment.getActivity().finish();
            // Returning true consumes the back release at the view, so it is not passed on for
            // further handling.
            return true;
        }
        // Unconsumed events go on to the view's own key handling and then to the activity.
        return false;
    }
}
