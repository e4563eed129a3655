/*
 * Exercises the live wallpaper engine under Robolectric with native graphics. Each test gets a
 * fresh service and engine on a 320 by 470 surface. Frames are drawn straight into off-screen
 * bitmaps and checked by exact pixel colour, and touches and the Handler loop are driven by
 * advancing the main looper's fake clock in 40 ms frames.
 */
package com.mitabex.durgamathalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallPaperTest {

    // The placeholder colours of bg1, bg4, flower1 and flower3.
    static final int BG1 = 0xFF1A237E, BG4 = 0xFF006064, FLOWER1 = 0xFFFF1744, FLOWER3 = 0xFFFFEA00;

    LiveWallPaper service;
    LiveWallPaper.LiveEngine engine;

    @Before
    public void startEngine() throws Exception {
        // AppState fields are static, so picks made by an earlier test would otherwise leak into
        // this engine.
        AppState.selectedBackground = 0;
        AppState.selectedFlower = 0;
        service = Robolectric.setupService(LiveWallPaper.class);
        engine = (LiveWallPaper.LiveEngine) service.onCreateEngine();
        // The host attaches its engine wrapper (read by isPreview()) before any callback; its
        // constructor can't run here, so an empty one stands for a non-preview wallpaper.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        // allocateInstance builds the wrapper without running any constructor, so all of its
        // fields are left null or zero.
        Object wrapper = unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null),
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        // onCreate comes before onSurfaceChanged. The 320 by 470 size is what frame() and the
        // 320-wide background assertion rely on.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
    }

    @After
    public void stopEngine() {
        engine.onDestroy();
    }

    /**
     * Calls drawScene directly on a bitmap sized like the surface, so each call is exactly one
     * frame, independent of the Handler loop.
     */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        engine.drawScene(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts only pixels exactly equal to color, so blended edge pixels are missed; assertions
     * therefore ask only for more than zero or for zero.
     */
    private static int count(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            if (pixel == color) n++;
        }
        return n;
    }

    private void touch(int action) {
        // Every touch lands at (100, 200), which is why the first trail flower sits at x 100.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
    }

    private void runFrames(int frames) {
        // 40 ms per frame matches the engine's frame delay, so idling for frames × 40 ms lets
        // about that many posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * frames));
    }

    @Test
    public void frameShowsScrollingBackgroundAndSpinningFlowers() {
        assertEquals(45, engine.spinningFlowers.size());
        assertEquals(320, engine.background.getWidth());
        Bitmap bitmap = frame();
        assertTrue(count(bitmap, BG1) > 0);
        assertTrue(count(bitmap, FLOWER1) > 0);
        // scrollX rises by one per drawScene: it is 1 after this first frame and 321 after 320
        // more, and the 322nd draw wraps it back to 1, one past the 320-pixel width.
        assertEquals(1, engine.scrollX);

        for (int i = 1; i <= 320; i++) frame();
        assertEquals(321, engine.scrollX);
        frame();
        assertEquals(1, engine.scrollX);
    }

    @Test
    public void touchSpawnsFadingTrailWhileVisible() {
        engine.onVisibilityChanged(true);
        touch(MotionEvent.ACTION_DOWN);
        runFrames(10);
        int spawned = engine.trailFlowers.size();
        // One trail flower is added per frame while the finger is down; the range 9 to 11 allows
        // for a step at either end of the 400 ms window.
        assertTrue(spawned >= 9 && spawned <= 11);
        assertEquals(100f, engine.trailFlowers.get(0).getX(), 0f);
        runFrames(200);
        // After 210 frames the trail holds exactly 100, so it stops growing at that count.
        assertEquals(100, engine.trailFlowers.size());

        touch(MotionEvent.ACTION_UP);
        // Once the finger is up, 25 drawn frames are enough for every trail flower to fade out and
        // be removed.
        for (int i = 0; i < 25; i++) frame();
        assertTrue(engine.trailFlowers.isEmpty());
        // Running the loop after ACTION_UP adds nothing, so spawning needs the finger down.
        runFrames(10);
        assertTrue(engine.trailFlowers.isEmpty());

        touch(MotionEvent.ACTION_DOWN);
        // Hiding stops the loop, so the trail count stays at whatever it was.
        engine.onVisibilityChanged(false);
        int hidden = engine.trailFlowers.size();
        runFrames(10);
        assertEquals(hidden, engine.trailFlowers.size());
    }

    @Test
    public void touchFlagOffSpawnsNothing() {
        // The engine reads the "touch" flag from this preferences file; commit() writes it before
        // the engine becomes visible.
        service.getSharedPreferences("com.mitabex.durgamathalivewallpaper", Context.MODE_PRIVATE)
                .edit().putBoolean("touch", false).commit();
        engine.onVisibilityChanged(true);
        touch(MotionEvent.ACTION_DOWN);
        runFrames(10);
        assertTrue(engine.trailFlowers.isEmpty());
    }

    @Test
    public void visibilityPicksUpSelection() {
        // The selection is read when the engine becomes visible, not when it is created: indices 3
        // and 2 give bg4 and flower3 in place of bg1 and flower1.
        AppState.selectedBackground = 3;
        AppState.selectedFlower = 2;
        engine.onVisibilityChanged(true);
        Bitmap bitmap = frame();
        assertTrue(count(bitmap, BG4) > 0);
        assertEquals(0, count(bitmap, BG1));
        assertTrue(count(bitmap, FLOWER3) > 0);
        assertEquals(0, count(bitmap, FLOWER1));
        assertEquals(45, engine.spinningFlowers.size());
    }

    @Test
    public void visibilityPrefersCachedImage() throws Exception {
        // A JPEG at this cache path is used as the background. Its 10-pixel width shows it was
        // taken as it is, not scaled to the 320-pixel surface.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + service.getPackageName() + "/cache");
        cache.mkdirs();
        Bitmap cached = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cached.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "aquariumwallpaper.jpg"))) {
            cached.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        engine.onVisibilityChanged(true);
        assertEquals(10, engine.background.getWidth());
    }
}
