/*
 * Displays an image file whose path comes in the launching Intent's "final_image_path" extra,
 * decoding it at full size on the main thread.
 */
package com.mitabex.durgamathalivewallpaper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image saved by MainActivity, named by the "final_image_path" extra.
 */
public class FinalScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_screen);
        ImageView finalImage = (ImageView) findViewById(R.id.finalImage);
        // A missing extra or a file that can't be decoded makes decodeFile return null, so the
        // view is left empty.
        finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
    }
}
