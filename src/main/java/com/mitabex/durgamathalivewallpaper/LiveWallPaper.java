/*
 * Draws an animated live wallpaper with three layers: a background strip that scrolls right by one
 * pixel per frame, large flowers that spin while they fall, and small flowers that spray out from
 * the finger while it is down and fade. onCreate reads the screen size and loads the background
 * chosen by AppState.selectedBackground. It also builds 45 falling sprites from
 * AppState.selectedFlower and loads five small bitmaps for the touch trail. drawFrame may add one
 * trail sprite from the touch state that onTouchEvent records, then locks the surface and calls
 * drawScene and updatePulse. onVisibilityChanged swaps the background for a cached file when one
 * exists and rebuilds the falling flowers.
 */
package com.mitabex.durgamathalivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveWallPaper extends AnimationWallpaper {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveEngine();
    }

    /**
     * Holds all animation state; the touch callbacks, the drawing code and the visibility callback
     * all read and change the same fields and sprite lists.
     */
    class LiveEngine extends AnimationEngine {

        /**
         * Moved together by updatePulse, one pixel per frame.
         */
        int pulseX, pulseY;
        public int scrollX;
        public int screenWidth, wrapX;

        public int lastWidth;
        public int screenHeight;

        public Bitmap background, flower1Bitmap, flower2Bitmap, flower3Bitmap, flower4Bitmap, flower5Bitmap, scaledFlower;
        public int counter = 0;
        private int touchX, touchY;

        /**
         * angleA rises and angleB falls, so even-indexed falling flowers turn one way and
         * odd-indexed ones the other.
         */
        float angleA = 0.0f;
        float angleB = 360.0f;


        float angleC = 0.0f;
        float angleD = 360.0f;

        public  List<Sprite> spinningFlowers = new ArrayList<Sprite>();
        public  List<Sprite> trailFlowers = new ArrayList<Sprite>();
        public  List<Sprite> driftFlowers = new ArrayList<Sprite>();

        SharedPreferences prefs;

        float spin = 0.0f;
        private List<Bitmap> smallFlowers = new ArrayList<Bitmap>();
        private Boolean touching = false;
        private Sprite currentParticle;
        boolean visible = true;
        boolean paused = false;
        public boolean touchEnabled;
        public Paint paint = new Paint();
        private Random random = new Random();
        float baseX = 0.0f;
        float baseY = 0.0f;
        float maxAlpha = 255.0f;

        float maxAngle = 360.0f;
        int pulseCounter = 100;
        boolean pulseGrowing = true;

        @Override
        public Bundle onCommand(String action, int x, int y, int z,
                                Bundle extras, boolean resultRequested) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            prefs = LiveWallPaper.this.getSharedPreferences("com.mitabex.durgamathalivewallpaper",Context.MODE_PRIVATE);


            // Both pulse coordinates start at half the screen width, so with a width of 1080 they
            // start at 540.
            pulseX = screenWidth/2;
            pulseY = screenWidth/2;

            // The screen size must be set before this point, because createSpinningFlowers calls
            // random.nextInt(screenWidth) and nextInt throws for a bound of zero or less.
            loadBackground();

            createSpinningFlowers();

            // The list must be filled before the first touch frame: drawFrame picks with
            // random.nextInt(smallFlowers.size()), which throws on an empty list.
            loadSmallFlowers();

            setTouchEventsEnabled(true);


        }

        /**
         * Maps selection 0 to 7 onto bg1 to bg8. Any other value leaves the current background
         * bitmap unchanged.
         */
        public void loadBackground() {
            int sel = AppState.selectedBackground;

            if (sel == 0) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg1);
            }
            if (sel == 1) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg2);
            }
            if (sel == 2) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg3);
            }
            if (sel == 3) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg4);
            }
            if (sel == 4) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg5);
            }
            if (sel == 5) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg6);
            }
            if (sel == 6) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg7);
            }
            if (sel == 7) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bg8);
            }
        }

        @Override
        protected void drawFrame() {
            // The preference is read on every frame, so switching touch on or off applies from the
            // next frame. It defaults to true when unset.
            touchEnabled = prefs.getBoolean("touch",true);
            if (touchEnabled)
                if (touching) {
                    // Adds at most one trail sprite per frame while touching and stops adding once
                    // 100 are alive.
                    if (trailFlowers.size() < 100) {
                        currentParticle = new Sprite();
                        currentParticle.setX(touchX);
                        currentParticle.setY(touchY);
                        currentParticle.setYstart(touchY);
                        // Picks one of five directions, in pixels per frame. Case 0 goes up-left
                        // (x -1 to -2, y -2 to -4) and case 1 goes up-right (x 1 to 2, y -3 to
                        // -5). Cases 2 and 3 go down-left and down-right (y 2 to 4), and case 4
                        // falls straight down (y 3 to 5).
                        int i = random.nextInt(5);
                        if (i == 0) {
                            currentParticle.setX_inc(((random.nextInt(2) + 1) * -1));
                            currentParticle.setY_inc(((random.nextInt(3) + 2) * -1));
                        } else if (i == 1) {
                            currentParticle.setX_inc((random.nextInt(2) + 1));
                            currentParticle.setY_inc(((random.nextInt(3) + 3) * -1));
                        } else if (i == 2) {
                            currentParticle.setX_inc(((random.nextInt(2) + 1) * -1));
                            currentParticle.setY_inc((random.nextInt(3) + 2));
                        } else if (i == 3) {
                            currentParticle.setX_inc((random.nextInt(2) + 1));
                            currentParticle.setY_inc((random.nextInt(3) + 2));
                        } else {
                            currentParticle.setX_inc(0);
                            currentParticle.setY_inc(random.nextInt(3) + 3);
                        }
                        currentParticle.setYstart(currentParticle.getY());
                        // Starting alpha is 240 to 249. drawScene lowers it by 2 each frame and
                        // removes the sprite below 200, so one that starts at 245 is drawn 23
                        // times.
                        currentParticle.setAlpha(random.nextInt(10) + 240);
                        currentParticle.setBitmap(smallFlowers
                                .get(random
                                        .nextInt(smallFlowers
                                                .size())));
                        trailFlowers.add(currentParticle);
                    }

                }


            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is then
                // skipped, and the pulse does not advance either.
                c = holder.lockCanvas();
                if (c != null) {
                    drawScene(c);
                    updatePulse();
                }
            } finally {
                // Unlocks only a canvas that was actually locked. Exceptions from posting are
                // caught and dropped, so a failed post never escapes drawFrame.
                if (c != null)
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (Exception e) {

                    }
            }
        }


        void drawScene(Canvas c) {
            c.save();
            // Copies of the background are drawn at scrollX minus its width, at scrollX and at
            // scrollX plus its width. Once scrollX passes screenWidth it jumps to the previous
            // frame's wrapX. With width 1080: at scrollX 1080 wrapX is 0, the next frame sees 1081
            // > 1080 and restarts at 0.
            if (scrollX > screenWidth) {
                scrollX = wrapX;
            }
            wrapX = scrollX - background.getWidth();
            c.drawBitmap(background, scrollX, 0, null);
            c.drawBitmap(background, wrapX, 0, null);
            c.drawBitmap(background, scrollX + background.getWidth(), 0, null);


            c.restore();
            scrollX = scrollX + 1;


            synchronized (spinningFlowers) {
                // Only the first nine of the 45 sprites are drawn and moved, so the list must hold
                // at least nine entries.
                for (int i = 0; i < 9; i++) {

                    Matrix matrix = new Matrix();

                    // Both angles change inside the loop, once per drawn flower, so each moves 0.9
                    // degrees per frame.
                    angleA += 0.1f;
                    angleB -= 0.1f;

                    float angle = 0.0f;
                    int pivotX = 0;
                    int pivotY = 0;
                    if ((i % 2) == 0) {
                        angle = angleA;
                        pivotX = spinningFlowers.get(i).getBitmap().getWidth() / 2;
                        pivotY = spinningFlowers.get(i).getBitmap().getHeight() / 2;
                    } else {
                        angle = angleB;
                        pivotX = spinningFlowers.get(i).getBitmap().getWidth() / 2;
                        pivotY = spinningFlowers.get(i).getBitmap().getHeight() / 2;
                    }
                    // Rotating about the bitmap's centre and then translating makes each flower
                    // spin in place at its own position.
                    matrix.postRotate(angle, pivotX, pivotY);
                    matrix.postTranslate(spinningFlowers.get(i).getX(), spinningFlowers.get(i).getY());
                    c.drawBitmap(spinningFlowers.get(i).getBitmap(), matrix, null);

                    // Each flower falls by its y_inc of 1 to 7 pixels per frame. Below
                    // screenHeight it goes back to y 0, since nextInt(1) is always 0, at a new
                    // random x.
                    spinningFlowers.get(i).setY(spinningFlowers.get(i).getY() + spinningFlowers.get(i).getY_inc());

                    if (spinningFlowers.get(i).getY() > screenHeight) {
                        spinningFlowers.get(i).setY(random.nextInt(1));
                        spinningFlowers.get(i).setX((random.nextInt(screenWidth)));

                    }
                }
            }
            synchronized (trailFlowers) {

                Integer.parseInt("#FF0000".replaceFirst("^#", ""), 16);
                Integer.parseInt("#ffa500".replaceFirst("^#", ""), 16);
                Integer.parseInt("#FF1493".replaceFirst("^#", ""), 16);


                // Walks backwards so that remove(i) does not shift an element that has not yet
                // been visited.
                for (int i = trailFlowers.size() - 1; i >= 0; i--) {
                    prefs.getInt("changeobject",3);
                    trailFlowers.get(i).getBitmap().getPixel(0, 0);

                    // The shared paint carries this sprite's alpha into the drawBitmap call below.
                    paint.setAlpha(trailFlowers.get(i).getAlpha());
                    trailFlowers.get(i).setY(trailFlowers.get(i).getY() + trailFlowers.get(i).getY_inc());
                    trailFlowers.get(i).setX(trailFlowers.get(i).getX() + trailFlowers.get(i).getX_inc());
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(trailFlowers.get(i).getX(), trailFlowers.get(i).getY());
                    c.drawBitmap(trailFlowers.get(i).getBitmap(), matrix, paint);
                    trailFlowers.get(i).setAlpha(trailFlowers.get(i).getAlpha() - 2);
                    if (trailFlowers.get(i).getAlpha() < 200) {
                        trailFlowers.remove(i);
                    }
                }
            }

        }

        /**
         * Appends 45 sprites at random positions inside the screen with fall speeds of 1 to 7.
         * Each gets its own bitmap of the selected flower, decoded and scaled to 150x150.
         * Selections outside 0 to 5 use flower1. Callers that rebuild the set clear the list
         * first.
         */
        public void createSpinningFlowers() {
            for (int i = 0; i < 45; i++) {
                currentParticle = new Sprite();
                currentParticle.setX(random.nextInt(screenWidth));
                currentParticle.setY((random.nextInt(screenHeight)));
                currentParticle.setY_inc(random.nextInt(7) + 1);

                if(AppState.selectedFlower==0)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
                else if(AppState.selectedFlower==1)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower2);
                else if(AppState.selectedFlower==2)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower3);
                else if(AppState.selectedFlower==3)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower4);
                else if(AppState.selectedFlower==4)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower5);
                else if(AppState.selectedFlower==5)
                    scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower6);
                else
                   scaledFlower = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);


                scaledFlower = Bitmap.createScaledBitmap(scaledFlower,150, 150, true);


                currentParticle.setBitmap(scaledFlower);
                spinningFlowers.add(currentParticle);
            }
        }

        /**
         * Adds flower1 to flower5, each scaled to 30x30, as the pool that trail sprites pick from
         * at random.
         */
        public void loadSmallFlowers() {

            flower1Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.flower1);
            flower1Bitmap = Bitmap.createScaledBitmap(flower1Bitmap, 30,
                    30, true);
            smallFlowers.add(flower1Bitmap);

            flower2Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.flower2);
            flower2Bitmap = Bitmap.createScaledBitmap(flower2Bitmap, 30,
                    30, true);
            smallFlowers.add(flower2Bitmap);

            flower3Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.flower3);
            flower3Bitmap = Bitmap.createScaledBitmap(flower3Bitmap, 30,
                    30, true);
            smallFlowers.add(flower3Bitmap);

            flower4Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.flower4);
            flower4Bitmap = Bitmap.createScaledBitmap(flower4Bitmap, 30,
                    30, true);
            smallFlowers.add(flower4Bitmap);

            flower5Bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.flower5);
            flower5Bitmap = Bitmap.createScaledBitmap(flower5Bitmap, 30,
                    30, true);
            smallFlowers.add(flower5Bitmap);


        }

        /**
         * Each drift sprite moves right 2 pixels per call. Once its x reaches screenWidth it
         * restarts at -screenWidth + 2, off the left edge.
         */
        @Override
        protected void iteration() {
            super.iteration();
            for (int i = 0; i < driftFlowers.size(); i++) {
                if (driftFlowers.get(i).getX() >= screenWidth) {
                    driftFlowers.get(i).setX(-screenWidth + 2);
                } else
                    driftFlowers.get(i).setX(driftFlowers.get(i).getX() + 2);
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            // Stretches the background to the exact surface size and stores that size, so
            // scrolling, wrapping and random placement use the real surface dimensions.
            background = Bitmap.createScaledBitmap(background, width, height,
                    true);
            screenHeight = height;
            isPreview();

            screenWidth = width;

            lastWidth = width;


            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            // Redraws at once when the home screen's page offset changes.
            drawFrame();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        // Only flowers whose x equals the touch x exactly are pushed: they get an
                        // x_inc of 0 to -9 and shift left by it once.
                        for(int i=0;i<spinningFlowers.size();i++){
                            if(touchX == spinningFlowers.get(i).getX()){
                                spinningFlowers.get(i).setX_inc((random.nextInt(10) * -1));
                                spinningFlowers.get(i).setX(spinningFlowers.get(i).getX()+ spinningFlowers.get(i).getX_inc());
                            }
                        }

                        // DOWN and MOVE set touching and UP clears it. drawFrame spawns trail
                        // sprites at the last recorded touch point.
                        touching = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touching = false;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touching = true;

                        break;

                }
            } catch (Exception e) {
            }


            super.onTouchEvent(event);
        }

        /**
         * Runs on both show and hide. If a cached image exists at
         * Android/data/<package>/cache/aquariumwallpaper.jpg on external storage, it is used at
         * its own size. Otherwise the selected resource is reloaded and scaled to the screen. The
         * flowers are then rebuilt, so a new AppState.selectedFlower takes effect.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Bitmap b = null;

            File wallpaperPath;
            File externalDir = Environment.getExternalStorageDirectory();
            String packagename = getApplicationContext().getPackageName();

            wallpaperPath = new File(externalDir.getAbsolutePath(),
                    "/Android/data/" + packagename + "/cache/");
            File filepath = new File(wallpaperPath.getAbsolutePath(),
                    "aquariumwallpaper.jpg");
            if (filepath.exists()) {
                b = BitmapFactory
                        .decodeFile(filepath.getAbsolutePath());
            } else {
                loadBackground();
                b = Bitmap.createScaledBitmap(background, screenWidth, screenHeight, true);
            }

            background = b;
            spinningFlowers.clear();
            createSpinningFlowers();

        }

        /**
         * The counter runs from 100 down to 0 while both coordinates fall, then back up to 100
         * while they rise. A pulse starting at 540 therefore swings between 440 and 540, reversing
         * every 100 frames.
         */
        public void updatePulse() {
            if (pulseGrowing) {
                if (pulseCounter >= 0) {
                    pulseX--;
                    pulseY--;
                    pulseCounter--;
                    if (pulseCounter == 0)
                        pulseGrowing = false;
                }
            } else {
                if (pulseCounter <= 100) {
                    pulseX++;
                    pulseY++;
                    pulseCounter++;
                    if (pulseCounter == 100)
                        pulseGrowing = true;
                }
            }
        }
    }

}
