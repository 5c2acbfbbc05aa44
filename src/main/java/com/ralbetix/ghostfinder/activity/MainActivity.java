package com.ralbetix.ghostfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.utils.MyPreferences;

/**
 * The launcher: opens the ghosts, the settings and the gallery.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by SelectFrameActivity and BaseFragment, which show no ads while it is true.
     */
    public static boolean isAdRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        MyPreferences myPreferences = new MyPreferences(this);
        // Every unlock reads false until stored, so the first start frees the first ghost and
        // frame.
        if (!myPreferences.isFirstTimeSetupDone()) {
            myPreferences.setGhostUnlock(0, true);
            myPreferences.setFrameUnlock(0, true);
            myPreferences.setFirstTimeSetupDone(true);
        }
        isAdRemoved = myPreferences.isAdRemoved();
        findViewById(R.id.buttonStart).setOnClickListener(this);
        findViewById(R.id.buttonSettings).setOnClickListener(this);
        findViewById(R.id.buttonGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonStart)
            startActivity(new Intent(this, SelectGhostActivity.class));
        else if (v.getId() == R.id.buttonSettings)
            startActivity(new Intent(this, SettingActivity.class));
        else
            startActivity(new Intent(this, GalleryActivity.class));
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
