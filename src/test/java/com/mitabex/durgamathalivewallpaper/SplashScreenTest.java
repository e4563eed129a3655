/*
 * Covers when the splash screen hands over to HomePageActivity: offline after one second on the
 * main looper, and online with no ad loaded only after a java.util.Timer has ticked long enough in
 * real time.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Lets the Timer's thread run in real time while the main looper keeps up with its posts. */
    private static void runMainFor(long millis) throws InterruptedException {
        // Timer ticks come from a background thread on the real clock, which the paused looper
        // can't fast-forward. This loop sleeps in 50 ms slices and idles the main looper after
        // each one to run whatever the ticks posted.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineOpensHomePageAfterOneSecond() {
        goOffline();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());

        // Nothing has started at 900 ms of fake time; the home page starts by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(splash.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomePageActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineWithNoAdOpensHomePageAtFifteenthTick() throws InterruptedException {
        // Robolectric starts with a connected network, so the splash takes its online path, and no
        // ad ever loads.
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());

        runMainFor(6000);
        assertNull(splash.getNextStartedActivity());
        runMainFor(2000);
        Intent home = splash.getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The home page is started only once.
        assertNull(splash.getNextStartedActivity());
    }
}
