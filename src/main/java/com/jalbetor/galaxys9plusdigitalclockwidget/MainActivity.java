/*
 * Main screen that on creation may show a game promotion, counts launches to offer a rating prompt
 * and checks whether a pro package is installed. It also starts the mobile ads initialization at
 * most once per process, loads an interstitial and builds a four-tab pager. onNewIntent is called
 * from onCreate and later by the system, and it uses fixed tab indexes to jump to a page from
 * notification or shortcut extras. The proVersionInstalled flag set in onCreate decides in
 * onBackPressed whether back finishes the activity or shows the promotion again.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import adsclient.AdsConfig;
import adsclient.ConfigUpdate;
import adsclient.InitRunnable;
import adsclient.MobileAdsManager;
import adsclient.SettingCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.quarirel.AlarmFragment;
import app.quarirel.MainMenuFragment;
import app.quarirel.StopwatchFragment;
import app.quarirel.TimerFragment;

import adsutil.AdLog;

import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.we;
import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import support.ActionHandler;
import support.RatingButtonListener;
import support.ViewClickListener;

import app.widget.AdListenerBridge;
import listeners.InitListener;
import listeners.PromoClickListener;

import adapters.TabsAdapter;

import pages.TabPage;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener
{
    /**
     * Assigned in onCreate before the call to onNewIntent there, which dereferences it.
     */
    public ViewPager viewPager;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set once in onCreate; true only when the pro package resolves through PackageManager.
     */
    public boolean proVersionInstalled;

    @Override
    public final void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, and shows a dialog only when the promoted package is
        // missing or has no launch intent.
        showGamePromo();
        // The decor visibility flag is applied only on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23)
            getWindow().getDecorView()
                    .setSystemUiVisibility(8192);
        setContentView(R.layout.activity_main);

        // The rating prompt keeps its state in a private preferences file under launch_count,
        // date_firstlaunch and dontshowagain.
        SharedPreferences prefs = getSharedPreferences("apprater", 0);
        // Once dontshowagain is true, this whole block is skipped and launches stop being counted.
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();

            // The first counted launch stores 1.
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // A stored 0 means no first-launch time yet, so the current time is recorded on the
            // first counted launch.
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = Long.valueOf(System.currentTimeMillis());
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            // Needs at least two launches and one full day (86400000 ms = 24 × 60 × 60 × 1000)
            // since the first. For example, a first launch at T and a second at T + 2 h gives a
            // count of 2 but no dialog, while a launch at T + 25 h shows it.
            if ((launch_count >= 2) && (System.currentTimeMillis() >= date_firstLaunch.longValue() + 86400000L)) {
                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Rate Digital Clock Widget Galaxy S23 Ultra");

                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);

                TextView tv = new TextView(this);
                tv.setText("If you enjoy using Digital Clock Widget Galaxy S23 Ultra, please take a moment to rate it. Thanks for your support!");
                tv.setWidth(240);
                tv.setPadding(4, 0, 4, 10);
                tv.setTextColor(Color.BLACK);
                ll.addView(tv);

                Button b1 = new Button(this);
                b1.setText("Rate Digital Clock Widget Galaxy S23 Ultra");
                b1.setTextColor(Color.BLACK);
                b1.setBackgroundResource(R.drawable.button);
                // The last constructor argument picks the listener's behaviour; the rate button
                // gets the activity and the decline button gets the editor.
                b1.setOnClickListener(new RatingButtonListener(this, dialog, 2));
                ll.addView(b1);

                Button b2 = new Button(this);
                b2.setText("Remind me later");
                b2.setTextColor(Color.BLACK);
                b2.setBackgroundResource(R.drawable.button);
                b2.setOnClickListener(new ViewClickListener(3,dialog));
                ll.addView(b2);
                Button b3 = new Button(this);
                b3.setText("No, thanks");
                b3.setTextColor(Color.BLACK);
                b3.setBackgroundResource(R.drawable.button);
                // By the time this button can be clicked, the editor has already been committed
                // below, so any change made through it needs another commit or apply to persist.
                b3.setOnClickListener(new RatingButtonListener(editor, dialog, 3));
                ll.addView(b3);
                dialog.setContentView(ll);
                dialog.show();
            }
            // Persists the launch count and first-launch time whether or not the dialog was shown;
            // commit writes synchronously on the main thread.
            editor.commit();
        }

        PackageManager packageManager = getPackageManager();
        try {
            // Throws NameNotFoundException when the pro package is absent, which leaves the flag
            // false.
            packageManager.getPackageInfo("com.jalbetor.galaxys9plusdigitalclockwidgetpro", PackageManager.GET_ACTIVITIES);

            proVersionInstalled = true;
        } catch (PackageManager.NameNotFoundException e1) {
            proVersionInstalled = false;
        }

        // Initialize the Google Mobile Ads SDK
        InitListener listener = new InitListener();
        MobileAdsManager manager = MobileAdsManager.getInstance();
        // Only the first caller starts the initialization; later callers are queued or skip it
        boolean startInitialization = false;
        // Under the lock exactly one branch runs. An initialization already in progress gets the
        // listener queued, a not-started one is claimed by this caller, and a finished one only
        // queries the status.
        synchronized (manager.lock) {
            if (manager.isInitializing) {
                manager.listeners.add(listener);
            } else if (!manager.isInitialized) {
                manager.isInitializing = true;
                manager.listeners.add(listener);
                // The claim is made inside the lock so a concurrent caller sees isInitializing and
                // queues instead; the actual start happens after this lock is released.
                startInitialization = true;
            } else {
                manager.getInitializationStatus();
            }
        }
        if (startInitialization) {
            synchronized (manager.settingManagerLock) {
                try {
                    manager.ensureSettingManager(this);
                    manager.settingManager.setInitializationCallback(new SettingCallback(manager));
                    manager.settingManager.setAdapterCreator(new nl());
                    RequestConfiguration configuration = manager.requestConfiguration;
                    // The configuration is pushed only when either tag is not -1; otherwise the
                    // setting manager keeps its own defaults.
                    if (configuration.tagForChildDirectedTreatment != -1 || configuration.tagForUnderAgeOfConsent != -1) {
                        try {
                            manager.settingManager.setRequestConfiguration(new ConfigUpdate(configuration));
                        } catch (RemoteException e1) {
                            AdLog.logError("Unable to set request configuration parcel.", e1);
                        }
                    }
                } catch (RemoteException e1) {
                    // A setup failure is only logged, and execution continues to the
                    // initialization below.
                    AdLog.logWarning("MobileAdsSettingManager initialization failed", e1);
                }
                we.a(this);
                // Runs initialization on one of two executors when that executor's flag and the
                // config flag are both true; otherwise it runs on the calling thread, which is the
                // main thread in onCreate.
                if ((Boolean) vf.a.m() && (Boolean) AdsConfig.instance.flags.a(we.p9)) {
                    AdLog.logInfo("Initializing on bg thread");
                    fs.a.execute(new InitRunnable(manager, this, 0));
                } else if ((Boolean) vf.b.m() && (Boolean) AdsConfig.instance.flags.a(we.p9)) {
                    fs.b.execute(new InitRunnable(manager, this, 1));
                } else {
                    AdLog.logInfo("Initializing on calling thread");
                    manager.initializeOnCurrentThread(this);
                }
            }
        }

        ActionHandler actionHandler = new ActionHandler(14);
        AdRequest adRequest = new AdRequest(actionHandler);
        // Uses a separate AdRequest from the initialization above, with the interstitial result
        // going to a bridge variant bound to this activity.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new AdListenerBridge(3, this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my);
        toolbar.setTitle(R.string.app_name);

        // Use the toolbar as the action bar
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_my);
        viewPager = (ViewPager) findViewById(R.id.view_pager_my);
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());

        // Adding tab pages
        TabPage mainMenu = new TabPage(new MainMenuFragment(), "MainMenu");
        // The order of these adds fixes the tab indexes used by onNewIntent: 0 MainMenu, 1 Alarm,
        // 2 Stopwatch, 3 Timer.
        adapter.pages.add(mainMenu);
        TabPage alarm = new TabPage(new AlarmFragment(), "Alarm");
        adapter.pages.add(alarm);
        TabPage stopwatch = new TabPage(new StopwatchFragment(), "Stopwatch");
        adapter.pages.add(stopwatch);
        TabPage timer = new TabPage(new TimerFragment(), "Timer");
        adapter.pages.add(timer);

        // Retains two pages on each side of the current one. With four tabs, at most one page
        // falls outside that range; for example, from tab 0 only tab 3 does.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Check if a tab page is given in the intent extras
        onNewIntent(getIntent());
    }

    @Override
    public final void onBackPressed() {
        // With the pro package installed, back finishes the activity. Otherwise back never closes
        // it, and it shows the promotion, which displays nothing when the promoted game is
        // installed.
        if (proVersionInstalled) {
            this.finish();
            return;
        } else {
            showGamePromo();
        }
    }

    @Override
    public void onClick(View paramView) {
        // Any view that registers this activity as its click listener closes it.
        finish();
    }

    /**
     * If the promoted package is installed and has a launch intent, the intent is built but not
     * started, so nothing visible happens. Only a failed lookup or a missing launch intent leads
     * to the promotion dialog.
     */
    public final void showGamePromo(){
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo("com.jalbetor.birdandwords",
                    PackageManager.GET_ACTIVITIES);
            Intent intent = packageManager
                    .getLaunchIntentForPackage("com.jalbetor.birdandwords");
            if (intent == null) {
                // A missing launch intent is routed into the same catch branch as a missing
                // package.
                throw new PackageManager.NameNotFoundException();
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

        } catch (PackageManager.NameNotFoundException err) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // One listener with variant 0 serves both Install and NOT NOW, while EXIT! gets
            // variant 1.
            PromoClickListener listener = new PromoClickListener(this,0);
            builder.setTitle("Play Our New Game")
                    .setCancelable(true)
                    .setPositiveButton("Install", listener);
            builder.setNegativeButton("NOT NOW",  listener);
            builder.setIcon(R.drawable.birdandword);

            builder.setMessage("New Game Out!!" + "\n\nBird and Words : Find Word"
                    + "\n\n" + "Download and Play Now!");
            View checkBoxView = View.inflate(this, R.layout.gamepromo, null);
            builder.setView(checkBoxView);
            builder.setNeutralButton("EXIT!", new PromoClickListener(this,1));
            AlertDialog alerStore = builder.create();
            alerStore.show();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the original launch intent after
        // this runs.
        super.onNewIntent(intent);

        // getSystemService may return null; only the two cancel branches check it, since the plain
        // tab jump does not need the manager.
        NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Each extra is checked on its own, so an intent carrying several ends on the last match.
        // For example, timer and alarm cancels together end on tab 1, and a shortcut_action can
        // still override that.
        if (intent.getBooleanExtra("timer_cancel_notification", false) && notificationMgr != null) {
            notificationMgr.cancel(2);
            // Tab indexes as the shortcut below: 3 is Timer, 1 is Alarm.
            viewPager.setCurrentItem(3);
        }
        if (intent.getBooleanExtra("alarm_cancel_notification", false) && notificationMgr != null)
        {
            notificationMgr.cancel(1);
            viewPager.setCurrentItem(1);
        }
        if (intent.getBooleanExtra("alarm_notification_tab", false))
        {
            viewPager.setCurrentItem(1);
        }
        // Jump to tab when given
        if (intent.getStringExtra("shortcut_action") != null) {
            String extraPage = intent.getStringExtra("shortcut_action");
            // A value that matches no case leaves the current tab unchanged.
            switch (extraPage) {
                case "mainmenu":
                    viewPager.setCurrentItem(0);
                    break;
                case "alarm":
                    viewPager.setCurrentItem(1);
                    break;
                case "timer":
                    viewPager.setCurrentItem(3);
                    break;
                case "stopwatch":
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
