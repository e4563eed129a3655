/*
 * Drives the background and flower picker. A tap in either grid must store that choice in AppState
 * and close the screen, and the toolbar's navigation button closes it too. The menu's like and
 * more items need a network and show a toast when offline, and the ad banner is checked online and
 * offline.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs create through resume, so both grids and the menu are built before any check.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Before
    public void reset() {
        // AppState is static, so every test starts from no selection.
        AppState.selectedBackground = 0;
        AppState.selectedFlower = 0;
        AppState.backgroundSelected = false;
    }

    @Test
    public void backgroundTapSelectsItAndCloses() throws InterruptedException {
        SettingsActivity picker = open();
        RecyclerView backgrounds = picker.findViewById(R.id.recyclerview);
        RecyclerView flowers = picker.findViewById(R.id.recyclerview_flower);
        // The picker offers 8 background and 6 flower items.
        assertEquals(8, backgrounds.getAdapter().getItemCount());
        assertEquals(6, flowers.getAdapter().getItemCount());
        // Picasso decodes on its own thread and delivers in batches.
        Thread.sleep(500);
        // The sleep gives Picasso's thread real time to decode; only then does idling the main
        // looper for 300 ms let the batched results land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A drawable on the first item shows that images really load into the grid.
        assertNotNull(((ImageView) backgrounds.getChildAt(0).findViewById(R.id.ivPic)).getDrawable());

        MainActivityTest.tap(backgrounds, 2);
        assertEquals(2, AppState.selectedBackground);
        assertTrue(AppState.backgroundSelected);
        // A background tap leaves the flower pick alone.
        assertEquals(0, AppState.selectedFlower);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void flowerTapSelectsItAndCloses() {
        SettingsActivity picker = open();
        MainActivityTest.tap((RecyclerView) picker.findViewById(R.id.recyclerview_flower), 1);
        assertEquals(1, AppState.selectedFlower);
        // A flower tap leaves backgroundSelected false, so that flag marks only background picks.
        assertFalse(AppState.backgroundSelected);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void navigationCloses() {
        SettingsActivity picker = open();
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The navigation button is an ImageButton child of the toolbar; clicking every one found
        // reaches it without knowing its position.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(picker.isFinishing());
    }

    @Test
    public void likeOpensStoreOnlineAndBannerShows() {
        SettingsActivity picker = open();
        assertTrue(((FrameLayout) picker.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        shadowOf(picker).clickMenuItem(R.id.like);
        Intent store = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The like item opens this app's store page through a market URI.
        assertEquals("market://details?id=" + picker.getPackageName(), store.getDataString());
    }

    @Test
    public void offlineMenuToastsAndNoBanner() {
        SplashScreenTest.goOffline();
        SettingsActivity picker = open();
        // goOffline runs before open(), so the banner stays empty.
        assertEquals(0, ((FrameLayout) picker.findViewById(R.id.banner)).getChildCount());
        shadowOf(picker).clickMenuItem(R.id.like);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record makes the next check prove that more shows its own toast, not
        // the one left by like.
        ShadowToast.reset();
        shadowOf(picker).clickMenuItem(R.id.more);
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
    }
}
