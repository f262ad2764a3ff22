/*
 * Preference that shows one of four promotional images, each paired by index with a store address,
 * and hands rotation and clicks to helper objects. onCreateView inflates the default preference
 * view and shows the image at currentIndex. It then schedules a RotateRunnable five seconds later
 * on a Handler bound to the calling thread's looper. The runnable and the click listener both
 * receive this instance, so they can reach its public arrays, index and image view.
 */
package com.jalbetor.galaxys9plusdigitalclockwidget;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.widget.RotateRunnable;
import support.ViewClickListener;

public class CustomView extends Preference {
    /**
     * Set only in onCreateView, so it is null until the preference's view has been created.
     */
    public ImageView imageView;
    /**
     * Must stay the same length as storeUrls, because the same currentIndex reads both arrays.
     */
    public final int[] imageIds = {
            R.drawable.wildlifehunter,
            R.drawable.cryptocrossword,
            R.drawable.sudoku,
            R.drawable.findmyway
    };
    public final String[] storeUrls = {
            "https://play.google.com/store/apps/details?id=com.jalbetor.wildlifehunter",
            "https://play.google.com/store/apps/details?id=com.jalbetor.cryptocrossword",
            "https://play.google.com/store/apps/details?id=com.jalbetor.sudokuholidaysandseasons",
            "https://play.google.com/store/apps/details?id=com.jalbetor.findmyway"
    };
    /**
     * Starts at the first entry and must stay within 0..3 to index both arrays. It is public, so
     * code holding this instance can read or move it.
     */
    public int currentIndex = 0;
    public RotateRunnable rotateRunnable;
    public final Context context;

    public CustomView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Assumes the inflated layout has an ImageView with id imgView; if it is absent, the call
        // on the next line fails.
        imageView = (ImageView) view.findViewById(R.id.imgView);
        imageView.setImageResource(imageIds[currentIndex]);

        final Handler handler = new Handler();
        // The field keeps only the latest runnable, and each call to onCreateView creates and
        // schedules another one.
        rotateRunnable = new RotateRunnable(this, 27, handler);
        // The first rotation step runs 5000 ms after the view is created.
        handler.postDelayed(rotateRunnable, 5000L);
        imageView.setOnClickListener(new ViewClickListener(4,this));
        return view;
    }
}
