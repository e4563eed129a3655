/*
 * Shows a splash screen and then opens HomePageActivity, trying to show an interstitial ad first
 * when a connection is present. When online, a timer ticks every 500 ms and posts a check to the
 * main thread through the handler. The check shows the ad once it has loaded, or gives up after
 * the fifteenth tick and opens the home page. The ad listener also shows the ad when it loads and
 * opens the home page when the ad is dismissed. When offline, the home page opens after one
 * second. onDestroy stops the timer and destroys the ad.
 */
package com.mitabex.durgamathalivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

    // connection detector class instance
    ConnectionDetector connectionDetector;
    boolean connected;
    Timer timer;
    TimerTask timerTask;
    //we are going to use a handler to be able to run in our TimerTask
    final Handler handler = new Handler();
    /**
     * Static, so it lives beyond this instance; onDestroy destroys it and resets it to null.
     */
    static InterstitialAd interstitialAd;
    int tickCount = 0;


    private void openHomePage() {
        Intent homePageActivity = new Intent(SplashScreen.this, HomePageActivity.class);
        SplashScreen.this.startActivity(homePageActivity);
        finish();
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // Incremented on the timer thread and read by the check posted to the main thread.
                tickCount++;

                handler.post(new Runnable() {
                    public void run() {
                        // Cancelling the timer after the first show stops later ticks from showing
                        // the ad again.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else {
                            // The first tick runs at 0 ms, so the fifteenth tick, at 7000 ms, is
                            // the first to pass this test, and it opens the home page.
                            if (tickCount > 14) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                }
                                openHomePage();
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.splash_screen);
            connectionDetector = new ConnectionDetector(SplashScreen.this);
            connected = connectionDetector.isConnectingToInternet();
            if (connected) {
                // The timer starts before interstitialAd is assigned. Its first check is posted to
                // the main thread, which is still busy in onCreate, so the ad exists by the time
                // the check runs.
                startTimer();
                interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Interstitial_Ad_id_entry));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Closing the ad opens the home page and finishes the splash.
                        openHomePage();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            } else {
                // When offline there is no ad and no timer; the home page opens after one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHomePage();
                    }
                }, 1000);
            }
        } catch (Exception ex) {

        }

    }

    @Override
    protected void onDestroy() {
        // An ad is created only on the connected path, which also starts the timer, so the timer
        // is cancelled inside this check.
        if (interstitialAd != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
            }

            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        // The first run is immediate, then one runs every 500 ms.
        timer.schedule(timerTask, 0, 500);
    }
}
