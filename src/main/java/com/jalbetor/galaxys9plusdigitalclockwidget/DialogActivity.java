/*
 * Activity that shows a title-less options screen with a banner ad, starts an interstitial load
 * and wires six buttons. All six buttons use one listener class, which tells them apart by an
 * index from 0 to 5. The banner load and the interstitial load share a single AdRequest built from
 * an ActionHandler. The interstitial result goes to an AdListenerBridge that is given this
 * activity, and the public interstitialAd field is not assigned in this class.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import support.ActionHandler;

import app.widget.AdListenerBridge;
import app.widget.DialogButtonListener;

import com.google.android.gms.ads.AdRequest;

public class DialogActivity extends Activity {

	public AdView adView;
	public InterstitialAd interstitialAd;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		// The size and centring apply to the Dialog's window, not to the activity's own window.
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		setContentView(R.layout.widgetdialog_activity);
		dialog.setTitle("Widget Options");
		adView = (AdView)findViewById(R.id.adView);
		ActionHandler actionHandler = new ActionHandler(14);
		// This one request object is reused for the banner and for the interstitial load below.
		AdRequest adRequest = new AdRequest(actionHandler);
		adView.loadAd(adRequest);

		// The result is delivered asynchronously to the bridge, so interstitialAd may still be
		// null when a button is pressed.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new AdListenerBridge(2, this));

		((Button) findViewById(R.id.settingsbutton)).setOnClickListener(new DialogButtonListener(this, 0));
		((Button) findViewById(R.id.systemclockbutton)).setOnClickListener(new DialogButtonListener(this, 1));
		((Button) findViewById(R.id.alarmclockbutton)).setOnClickListener(new DialogButtonListener(this, 2));
		((Button) findViewById(R.id.calendarbutton)).setOnClickListener(new DialogButtonListener(this, 3));
		((Button) findViewById(R.id.appsettings)).setOnClickListener(new DialogButtonListener(this, 4));
		((Button) findViewById(R.id.w_dismiss_btn)).setOnClickListener(new DialogButtonListener(this, 5));
	}
}
