/*
 * Clicks each home button in turn and checks the Intent it starts: MainActivity with "live" 0,
 * then with "live" 1, then SettingsActivity.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void buttonsLeadToGridModesAndPicker() {
        // setup() takes the activity through create, start and resume, so the views and their
        // listeners exist before the clicks.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.setWallpaper).performClick();
        // getNextStartedActivity() removes the intent it returns, so each click is checked against
        // its own intent, in order.
        Intent wallpaper = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wallpaper.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, wallpaper.getIntExtra("live", -1));

        home.findViewById(R.id.saveImage).performClick();
        Intent save = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(1, save.getIntExtra("live", -1));

        home.findViewById(R.id.choose).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
