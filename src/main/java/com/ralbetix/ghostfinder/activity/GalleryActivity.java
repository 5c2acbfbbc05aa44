/*
 * Shows the MP4 files found in the app's movies folder in a three-column grid, in file-name order,
 * and closes when the back label is tapped. getRecordingsFolder is also where CameraActivity
 * writes its videos, which is how recordings reach this screen. The permission callbacks do
 * nothing here.
 */
package com.ralbetix.ghostfinder.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.adapter.GalleryAdapter;
import com.ralbetix.ghostfinder.model.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recorded videos, oldest first, with play and share.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Where CameraActivity saves its recordings.
     */
    public static File getRecordingsFolder(Context context) {
        // This folder belongs to the app, so reading and writing it needs no storage permission;
        // the call can return null when external storage is unavailable.
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        ArrayList<Media> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, hence the check; the
        // grid is then simply empty.
        File[] files = getRecordingsFolder(this).listFiles();
        if (files != null) {
            // The names are the recording times.
            Arrays.sort(files);
            for (File file : files) {
                // Other files in the folder are skipped.
                if (file.getName().endsWith(".mp4"))
                    videos.add(new Media(file.getAbsolutePath()));
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The list is built once here, so recordings made while this screen is open appear only
        // after it is reopened.
        recyclerView.setAdapter(new GalleryAdapter(this, videos));
        findViewById(R.id.textViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void proceedAfterPermission(int caller) {
        // do nothing
    }

    @Override
    public void grantPermissionfailed() {
        //do nothing
    }
}
