/*
 * Drives MainActivity in both modes through real taps on its grid. In wallpaper mode a tap must
 * store the pick and open the system live-wallpaper chooser for LiveWallPaper. In save mode a tap
 * must write a JPEG under the app's folder, register it in MediaStore and show it in
 * FinalScreenActivity. The file also covers the storage-permission flow (a refusal dialog offering
 * settings or exit) and the ad banner, which appears only online; tap() is shared with
 * SettingsActivityTest.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** A finger's tap on the grid's item at position, as the touch listener receives it. */
    static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition finds only items already laid out, so position must be
        // on screen after setup().
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the grid, matching the coordinates dispatchTouchEvent
        // expects on the grid itself.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot 50 ms apart make a short, still gesture, so listeners read
        // it as a tap, not a drag or a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MainActivity open(int live) {
        Intent intent = new Intent().putExtra("live", live);
        // setup() runs create through resume, which starts the storage permission request. The
        // check that follows also takes that request off the started-activity queue, so a test's
        // next getNextStartedActivity() sees only what its own action started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric shows the storage permission request as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        return main;
    }

    @Before
    public void reset() {
        // AppState is static and shared with other test classes, so each test starts from
        // background 0 with nothing selected.
        AppState.selectedBackground = 0;
        AppState.backgroundSelected = false;
    }

    @Test
    public void wallpaperModeTapSetsLiveWallpaper() {
        MainActivity main = open(0);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // The grid offers 8 backgrounds.
        assertEquals(8, grid.getAdapter().getItemCount());

        tap(grid, 2);
        assertEquals(2, AppState.selectedBackground);
        assertTrue(AppState.backgroundSelected);
        // The chooser is ACTION_CHANGE_LIVE_WALLPAPER naming LiveWallPaper as its component, so
        // the user lands on this app's wallpaper preview.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallPaper.class.getName(), wallpaper.getClassName());
    }

    @Test
    public void saveModeTapWritesJpegAndShowsIt() {
        MainActivity main = open(1);
        tap((RecyclerView) main.findViewById(R.id.recyclerview), 3);

        // Saving leaves the stored selection at 0 even though item 3 was tapped.
        assertEquals(0, AppState.selectedBackground);
        assertEquals("Greeting saved successfully", ShadowToast.getTextOfLatestToast());
        Intent finalScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        File saved = new File(finalScreen.getStringExtra("final_image_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)), saved.getParentFile());
        // The name is Image-, six digits, an underscore, six digits and .jpg, inside a folder
        // named after app_name at the root of external storage.
        assertTrue(saved.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));

        // The first insert must target external images with DATA set to the saved path, which
        // registers the file with the media store.
        ShadowContentResolver.InsertStatement row = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // Feeding the same intent to FinalScreenActivity proves the path it carries decodes into
        // the shown image.
        FinalScreenActivity shown = Robolectric.buildActivity(FinalScreenActivity.class, finalScreen).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.finalImage)).getDrawable()).getBitmap();
        // bg4, the fourth background, is teal (0x006064); JPEG may shift it slightly.
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // The pixel is ARGB, with blue in the low byte, then green, then red. Teal 0x006064
        // therefore expects blue near 0x64, green near 0x60 and red near 0, each within 8.
        assertTrue(Math.abs((pixel & 0xFF) - 0x64) < 8 && Math.abs(((pixel >> 8) & 0xFF) - 0x60) < 8 && ((pixel >> 16) & 0xFF) < 8);
    }

    @Test
    public void saveAfterLateGrantMakesTheFolder() {
        MainActivity main = open(1);
        // Before the grant, the folder could not be made.
        assertTrue(main.saveDir.delete());
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Position 0 is saved here, and isFile() then proves the file was really written.
        tap((RecyclerView) main.findViewById(R.id.recyclerview), 0);

        assertEquals("Greeting saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(shadowOf(main).getNextStartedActivity().getStringExtra("final_image_path")).isFile());
    }

    @Test
    public void refusedStoragePermissionAsksToOpenSettingsOrExit() {
        MainActivity main = open(0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Not cancelable, so the dialog can't be dismissed without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listeners through a message on the main looper, so
        // idle() must run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own details page through a package: URI.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // A second denial shows the dialog again, and its negative button finishes the activity.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerOnlyWhenOnline() {
        FrameLayout banner = open(0).findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        SplashScreenTest.goOffline();
        // This second open() runs after going offline and must leave the banner empty.
        assertEquals(0, ((FrameLayout) open(0).findViewById(R.id.banner)).getChildCount());
    }
}
