package com.ralbetix.ghostfinder.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Base of every screen. It asks for runtime permissions and answers with proceedAfterPermission
 * when all are granted, or grantPermissionfailed when one is refused.
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract void proceedAfterPermission(int caller);

    public abstract void grantPermissionfailed();

    /**
     * Asks for the permissions not granted yet. The caller comes back in proceedAfterPermission,
     * at once when nothing is missing.
     */
    public void askPermissions(int caller, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            proceedAfterPermission(caller);
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), caller);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            proceedAfterPermission(requestCode);
        else
            grantPermissionfailed();
    }
}
