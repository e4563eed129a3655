/*
 * Runs a frame loop for live wallpaper engines on a Handler tied to the looper of the thread that
 * builds the engine. Becoming visible or a surface change runs one step at once. Each step calls
 * iteration(), which clears any pending step and, while visible, posts the next for 40 ms later,
 * and then draws. Hiding, losing the surface or destroy clear the flag and the pending step, which
 * ends the loop.
 */
package com.mitabex.durgamathalivewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines animate: while visible, each step calls iteration() and then
 * drawFrame(), and iteration() schedules the next step.
 */
public abstract class AnimationWallpaper extends WallpaperService {

    protected abstract class AnimationEngine extends Engine {
        // About 25 frames per second.
        private static final int FRAME_DELAY = 40;
        private final Handler handler = new Handler();
        private boolean visible;

        private final Runnable step = new Runnable() {
            public void run() {
                iteration();
                drawFrame();
            }
        };

        @Override
        public void onDestroy() {
            super.onDestroy();
            stop();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                step.run();
            } else {
                stop();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Runs even when hidden: visible is false then, so iteration() posts nothing and
            // exactly one frame is drawn for the new size.
            step.run();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            stop();
        }

        private void stop() {
            visible = false;
            handler.removeCallbacks(step);
        }

        protected abstract void drawFrame();

        /**
         * An override that skips super.iteration() stops the loop after one frame, since only this
         * method posts the next step.
         */
        protected void iteration() {
            // Dropping the pending step first keeps at most one queued, so back-to-back run()
            // calls from visibility and surface changes don't start parallel loops that draw more
            // often than every 40 ms.
            handler.removeCallbacks(step);
            if (visible) {
                handler.postDelayed(step, FRAME_DELAY);
            }
        }
    }
}
