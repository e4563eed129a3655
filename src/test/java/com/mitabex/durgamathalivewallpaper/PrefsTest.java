/*
 * Checks that the wallpaper's declared settings screen is Prefs and that picks in its two lists
 * arrive as integers in the preferences file the engine reads. It finds the settings activity as a
 * system picker would, from the wallpaper service's meta-data, then works the lists through their
 * dialogs.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    /** Taps the preference's row, then the entry at index in the dialog that opens. */
    private static void choose(Prefs prefs, int row, int index) {
        // Row is the preference's position in the screen's list. The first idle lets the choice
        // dialog appear before an entry is clicked, and the second delivers the change.
        prefs.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wallpaperSettingsChoicesReachTheEnginesFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Queries this package's services that answer WallpaperService.SERVICE_INTERFACE, with
        // meta-data, so WallpaperInfo can read the settings activity named there.
        ResolveInfo wallpaper = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        String settings = new WallpaperInfo(context, wallpaper).getSettingsActivity();
        assertEquals(Prefs.class.getName(), settings);

        Prefs prefs = (Prefs) Robolectric.buildActivity(Class.forName(settings).asSubclass(Prefs.class)).setup().get();
        ListPreference background = (ListPreference) prefs.findPreference("PREF_LIST5");
        ListPreference object = (ListPreference) prefs.findPreference("PREF_LIST2");
        // 7 backgrounds and 5 objects are offered, and both lists start at "0".
        assertEquals(7, background.getEntries().length);
        assertEquals(5, object.getEntries().length);
        assertEquals("0", background.getValue());
        assertEquals("0", object.getValue());

        // Row 0 is the background list and row 1 the object list; entries 5 and 3 are picked.
        choose(prefs, 0, 5);
        choose(prefs, 1, 3);

        SharedPreferences engine = context.getSharedPreferences("com.mitabex.durgamathalivewallpaper", Context.MODE_PRIVATE);
        // The string choices arrive as ints under "Background" and "changeobject" in the file the
        // engine uses, while the list keeps its own string value.
        assertEquals(5, engine.getInt("Background", -1));
        assertEquals(3, engine.getInt("changeobject", -1));
        assertEquals("5", background.getValue());
    }
}
