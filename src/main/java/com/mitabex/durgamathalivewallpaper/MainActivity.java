/*
 * Shows a three-column grid of eight bundled backgrounds and acts on taps in one of two modes set
 * by the "live" intent extra. In the default mode a tap stores the position in
 * AppState.selectedBackground and opens the system live-wallpaper chooser for LiveWallPaper, which
 * reads that field when it loads its background. In the other mode a tap stores the position in
 * AppState.counter, and save() writes that image as a JPEG into a folder named after the app on
 * external storage. save() then registers the file with the media store and opens
 * FinalScreenActivity with its path. On Android M and later the activity requests write-storage
 * permission, and a refusal leads to a dialog that offers the app settings screen or exit.
 */
package com.mitabex.durgamathalivewallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    int liveMode;
    public static int screenHeight;
    public static int screenWidth;
    DisplayMetrics metrics;
    public static File frameFile;
    public static ArrayList images;
    private final int defaultMode = 0;
    public static ArrayList<String> flowerPaths;
    public ArrayList<Integer> wallpaperIds;
    RecyclerView recyclerView;
    ResourceAdapter adapter;
    Toolbar toolbar;
    ConnectionDetector connectionDetector;
    boolean isOnline;
    File saveDir;
    String saveDirPath;
    File savedFile;
    String fileName;
    FileOutputStream outputStream;
    boolean returnedFromSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView or it has no effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing Title bar
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Make app Full-Screen
        setContentView(R.layout.activity_main);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        // The permission request is asynchronous, so on first launch this directory may be created
        // before the user has answered; save() makes it again if it is missing.
        saveDirPath = Environment.getExternalStorageDirectory().toString();
        saveDirPath = saveDirPath + File.separator + getString(R.string.app_name);
        saveDir = new File(saveDirPath);
        if (!saveDir.isDirectory())
            saveDir.mkdirs();


        File f = new File(Environment.getExternalStorageDirectory() + File.separator);
        // Only the path is built here; this class writes nothing to it.
        frameFile = new File(f, "frame.jpg");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Wallpaper");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing extra falls back to 0, which is wallpaper mode.
        liveMode = getIntent().getIntExtra("live", defaultMode);

        // Preparing data to apply on recycler view
        if (liveMode == defaultMode) {
            wallpaperIds = new ArrayList<>();
        } else {
            wallpaperIds = new ArrayList<>();
        }

        // The list order fixes the grid positions 0 to 7. These match loadBackground's bg1 to bg8
        // and the index that save() decodes.
        wallpaperIds.add(R.drawable.bg1);
        wallpaperIds.add(R.drawable.bg2);
        wallpaperIds.add(R.drawable.bg3);
        wallpaperIds.add(R.drawable.bg4);
        wallpaperIds.add(R.drawable.bg5);
        wallpaperIds.add(R.drawable.bg6);
        wallpaperIds.add(R.drawable.bg7);
        wallpaperIds.add(R.drawable.bg8);
        // images refers to the same list object, not a copy.
        images = wallpaperIds;

        // Produces entries such as "flower/<name>". An IOException leaves the list empty.
        flowerPaths = addAssetsFlowerImages(MainActivity.this, "flower");

        connectionDetector = new ConnectionDetector(MainActivity.this);
        isOnline = connectionDetector.isConnectingToInternet();
        Log.e("isinternet", "" + isOnline);
        // The banner is added only if a connection exists at creation time; it is not retried
        // later.
        if (isOnline) {
            showBannerAd();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Three columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ResourceAdapter(MainActivity.this, images, screenWidth, screenHeight, liveMode);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (liveMode == defaultMode) { // If wallpaper mode selected

                    // The position is passed through static state, which LiveWallPaper reads when
                    // it loads its background.
                    AppState.selectedBackground = position;
                    AppState.backgroundSelected = true;

                    // The chooser opens with LiveWallPaper already selected as the component to
                    // preview.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(MainActivity.this.getBaseContext(), LiveWallPaper.class));
                    startActivity(intent);

                } else { // If Frame mode selected
                    AppState.counter = position;
                    save();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose. Ok opens
     * this app's system settings page in a new task; Exit closes the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("App requires Storage permissions to work perfectly..!");

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                returnedFromSettings = true;
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        alertDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                finish();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Request code 0 matches the one used in checkPermission. A cancelled request arrives with
     * empty arrays and is handled as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * Returns one path per entry in the asset folder, prefixed with dirPath and a separator. Read
     * errors are logged and produce whatever was collected before the failure.
     */
    public static ArrayList<String> addAssetsFlowerImages(Context ctx, String dirPath) {

        ArrayList<String> pathList = new ArrayList<String>();
        String[] list = null;
        try {
            list = ctx.getAssets().list(dirPath);

            for (String s : list) {
                pathList.add(dirPath + File.separator + s);
                Log.e("pathList item", dirPath + File.separator + s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Inserts a media store row with the file path, the JPEG type and the current time as the
     * capture time, so gallery apps can list the file.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Any failure while building or loading the ad is swallowed, which leaves the banner frame
     * empty.
     */
    private void showBannerAd() {
        try {
            final AdView adView = new AdView(MainActivity.this, getResources().getString(R.string.banner1), AdSize.BANNER_HEIGHT_50);

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);

            frameLayout.addView(adView);

            adView.loadAd();

        } catch (Exception e) {
        }

    }


    /**
     * Returns true only when the permission is already granted. False means a request was started
     * and its answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decodes the background at AppState.counter, writes it to saveDir and then hands off to
     * FinalScreenActivity. Any exception in writing or the follow-up steps shows a failure toast
     * instead.
     */
    public void save() {

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), wallpaperIds.get(AppState.counter));

        // The name holds day, month, two-digit year, hour, minute and second. Two saves in the
        // same second share a name, so the delete below replaces the earlier file.
        fileName = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";

        // Makes the folder again in case it could not be created in onCreate before storage
        // permission was granted.
        if (!saveDir.isDirectory())
            saveDir.mkdirs();
        savedFile = new File(saveDir, fileName);
        if (savedFile.exists())
            savedFile.delete();
        outputStream = null;
        try {
            outputStream = new FileOutputStream(savedFile);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            Toast.makeText(MainActivity.this, "Greeting saved successfully", Toast.LENGTH_SHORT).show();
            addImageToGallery(savedFile.getAbsolutePath(), MainActivity.this);

            Intent intent = new Intent(MainActivity.this, FinalScreenActivity.class);
            intent.putExtra("final_image_path", savedFile.getAbsolutePath());
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Greeting could not be saved", Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed whether or not writing succeeded; an error while closing is
            // only logged.
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
