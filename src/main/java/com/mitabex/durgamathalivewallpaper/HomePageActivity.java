/*
 * Three buttons start other screens: two open MainActivity with an int "live" extra that picks its
 * mode, and one opens SettingsActivity.
 */
package com.mitabex.durgamathalivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home page: leads to the background grid in wallpaper mode or save mode, and to the picker.
 */
public class HomePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "live" 0 is the mode where a grid tap sets the live wallpaper, as
                // MainActivityTest checks.
                startActivity(new Intent(HomePageActivity.this, MainActivity.class).putExtra("live", 0));
            }
        });
        findViewById(R.id.saveImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "live" 1 is the mode where a grid tap saves the chosen background as a JPEG and
                // then shows it.
                startActivity(new Intent(HomePageActivity.this, MainActivity.class).putExtra("live", 1));
            }
        });
        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(HomePageActivity.this, SettingsActivity.class));
            }
        });
    }
}
