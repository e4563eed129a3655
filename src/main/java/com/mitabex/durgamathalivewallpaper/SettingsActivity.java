/*
 * Lets the user pick a background and a flower image from two horizontal strips, records the
 * tapped position in AppState and closes. onCreate measures the display into the static
 * screenWidth and screenHeight, which ImageAdapter reads when binding, so both are set before
 * either adapter is created. A banner ad is added only when ConnectionDetector reports a
 * connection during creation. The same flag decides what the two toolbar menu actions do.
 */
package com.mitabex.durgamathalivewallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Static so that ImageAdapter can read them; they hold the display size measured by the latest
     * onCreate of this activity.
     */
    public static int screenWidth, screenHeight;
    RecyclerView backgroundRecycler, flowerRecycler;
    ImageAdapter backgroundAdapter, flowerAdapter;
    Toolbar toolbar;
    /**
     * A tap on this strip stores its position, 0 to 7, as AppState.selectedBackground.
     */
    int[] backgroundImages = {
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
    };
    /**
     * A tap on this strip stores its position, 0 to 5, as AppState.selectedFlower.
     */
    int[] flowerImages = {
            R.drawable.flower1,
            R.drawable.flower2,
            R.drawable.flower3,
            R.drawable.flower4,
            R.drawable.flower5,
            R.drawable.flower6,
    };
    ConnectionDetector connectionDetector;
    /**
     * Read once in onCreate, so the menu handlers act on the connection state at creation.
     */
    boolean connected;

    /**
     * Builds a 50-dp-high banner with the ID from R.string.banner1 and adds it to the banner
     * frame. Any exception, for example from a missing frame, is caught, so the rest of onCreate
     * still runs.
     */
    private void loadBannerAd() {
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                    this, getResources().getString(R.string.banner1), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);

            // Add the banner to the Ad Container
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();

        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the display's pixel size, which is copied into the static fields
        // below.
        display.getMetrics(outMetrics);
        connectionDetector = new ConnectionDetector(SettingsActivity.this);
        connected = connectionDetector.isConnectingToInternet();

        if (connected) {
            loadBannerAd();
        }
        // Must be set before the adapters are built and bound, because both size their decoded
        // images from screenWidth.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable((getResources().getColor(R.color.colorPrimary))));
        // The up arrow just finishes this activity and returns to the one that started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backgroundRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        backgroundRecycler.setHasFixedSize(true);
        // A horizontal layout scrolls the backgrounds sideways in one row; the flower strip below
        // uses the same layout.
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundAdapter = new ImageAdapter(this, backgroundImages, screenWidth, screenHeight);
        backgroundRecycler.setAdapter(backgroundAdapter);

        flowerRecycler = (RecyclerView) findViewById(R.id.recyclerview_flower);
        flowerRecycler.setHasFixedSize(true);
        flowerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        flowerAdapter = new ImageAdapter(this, flowerImages, screenWidth, screenHeight);
        flowerRecycler.setAdapter(flowerAdapter);

        // A single tap records the position, marks that a background was chosen and closes; a long
        // press does nothing.
        backgroundRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), backgroundRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AppState.selectedBackground = position;
                AppState.backgroundSelected = true;
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        flowerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), flowerRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The flower choice records only the position; no flag is set, unlike the
                // background choice.
                AppState.selectedFlower = position;
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.more:
                // Shows a toast when offline and reports the item as handled in either case.
                if (!connected) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }

                return true;
            case R.id.like:
                if (connected) {
                    // Opens this package's store page through a market: URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + getPackageName())));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Other items, including home/up when it arrives through the menu, get the default
                // handling.
                return super.onOptionsItemSelected(item);
        }


    }
}
