package com.jalbetor.galaxys9plusdigitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsFourTabsAndThePromo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_my);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Timer", tabs.getTabAt(3).getText().toString());
        AlertDialog promo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(promo.isShowing());
    }
}
