/*
 * Robolectric tests of the camera screen. The screen is reached either through the main, ghost and
 * frame pickers or built directly with frame and ghost extras. The tests cover the preview opening
 * and releasing its camera, the ghost appearing and hiding on time, the banner hiding when offline
 * or with ads removed, the digital clock and radar dots, the mono effect for the night frame, the
 * permission flow, and the record guide. NIGHT_MODE and isAdRemoved are static, so tests set them
 * before building a screen.
 */
package com.ralbetix.ghostfinder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetix.ghostfinder.activity.CameraActivity;
import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.activity.SelectFrameActivity;
import com.ralbetix.ghostfinder.activity.SelectGhostActivity;
import com.ralbetix.ghostfinder.fragment.BaseFragment;
import com.ralbetix.ghostfinder.utils.CamPreviewSurface;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.ralbetix.ghostfinder.Screens.follow;
import static com.ralbetix.ghostfinder.Screens.idle;
import static com.ralbetix.ghostfinder.Screens.item;
import static com.ralbetix.ghostfinder.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ghost camera and its record guide.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Reads the same stored preferences that the screens write.
     */
    private MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());

    static CameraActivity camera(int frame, int ghost) {
        // Granting both permissions first lets askPermissions show the fragment inside onCreate,
        // with no request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("pos", frame).putExtra("ghost", ghost)).setup().get();
    }

    private static CamPreviewSurface preview(Activity camera) {
        // The preview is the first child of cameraHolder and the ghost image the second.
        return (CamPreviewSurface) ((ViewGroup) camera.findViewById(R.id.cameraHolder)).getChildAt(0);
    }

    /**
     * The preview's camera, once the surface is made.
     */
    private static Camera openPreview(Activity camera) {
        // Robolectric does not create the surface by itself, so each callback's surfaceCreated is
        // called here, which opens the camera.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview(camera)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks())
            callback.surfaceCreated(surface);
        // Reads the private camera field that the preview set.
        return ReflectionHelpers.getField(preview(camera), "camera");
    }

    private static View guide(Activity camera) {
        // The guide is a TextView added straight to the window's decor view, found by the start of
        // its text; null means no guide is shown.
        ViewGroup window = (ViewGroup) camera.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            View child = window.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("Record Screen"))
                return child;
        }
        return null;
    }

    @Test
    public void theFreeFrameShowsThePreviewAndInTimeTheChosenGhost() {
        // The field is static and may hold a value from another test, so it is set here for the
        // banner check at the end.
        MainActivity.isAdRemoved = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.buttonStart));
        SelectGhostActivity ghosts = follow(main, SelectGhostActivity.class);
        tap(item(ghosts, R.id.recyclerview_ghost, 0, R.id.ImageView_ghost));
        SelectFrameActivity frames = follow(ghosts, SelectFrameActivity.class);
        tap(item(frames, R.id.recyclerview_frame, 0, R.id.ImageView_ghost));
        // Granted before following into the camera screen, so the frame shows at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity camera = follow(frames, CameraActivity.class);
        // CameraActivity's onCreate counted one play.
        assertEquals(1, preferences.getNumberPlayed());

        Camera device = openPreview(camera);
        assertTrue(shadowOf(device).isPreviewing());
        ImageView ghost = (ImageView) ((ViewGroup) camera.findViewById(R.id.cameraHolder)).getChildAt(1);
        // The first ghost comes 10-14 s after the screen shows; the guide's entrance took 1 s.
        idle(13);
        assertEquals(View.VISIBLE, ghost.getVisibility());
        assertEquals(R.drawable.skull_two, shadowOf(ghost.getDrawable()).getCreatedFromResId());
        // Five seconds more, 18 in all, and the ghost is hidden again.
        idle(5);
        assertEquals(View.GONE, ghost.getVisibility());
        // MySoundManager looks its sounds up by name.
        for (int i = 0; i < 16; i++)
            assertTrue(camera.getResources().getIdentifier("ghost_" + i, "raw", camera.getPackageName()) != 0);
        // The banner shows because isAdRemoved was set to false at the start.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.adView).getVisibility());

        // Each of the skull's four animations comes in turn.
        BaseFragment fragment = (BaseFragment) camera.getSupportFragmentManager().getFragments().get(0);
        // A set, so only that all four drawables appear over four calls is checked, not their
        // order.
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            fragment.showGifAnimation();
            shown.add(shadowOf(ghost.getDrawable()).getCreatedFromResId());
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.skull_one, R.drawable.skull_two,
                R.drawable.skull_three, R.drawable.skull_four)), shown);

        // surfaceDestroyed ignores its holder here, so null is enough, and it must release the
        // camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview(camera)).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(null);
        assertTrue(shadowOf(device).isReleased());
    }

    @Test
    public void noBannerOfflineOrWithAdsRemoved() {
        MainActivity.isAdRemoved = true;
        // With ads removed the banner is hidden.
        assertEquals(View.GONE, camera(0, 0).findViewById(R.id.adView).getVisibility());
        MainActivity.isAdRemoved = false;
        // Removing the active network makes the screen offline, and the banner is hidden then too.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, camera(0, 0).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void theClockRunsAndTheRadarLightsItsDots() {
        // Frame 2 is the digital layout, whose clock reads year-month-day then
        // hours:minutes:seconds.
        TextView clock = (TextView) camera(2, 1).findViewById(R.id.textView_digital_clock);
        assertTrue(clock.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Frame 3 is the radar; the first child of its search indicator holds the dots.
        ViewGroup dots = (ViewGroup) ((ViewGroup) camera(3, 1).findViewById(R.id.searchIndicator)).getChildAt(0);
        // A dot a second, then a silent tick turns all three off.
        int start = lit(dots);
        idle(1);
        // The lit count rises by one each second and wraps from 3 to 0: a start of 3 gives 0 and
        // then 1.
        assertEquals((start + 1) % 4, lit(dots));
        idle(1);
        assertEquals((start + 2) % 4, lit(dots));
        // The beep sound must exist as a raw resource.
        assertTrue(RuntimeEnvironment.getApplication().getResources().getIdentifier("beep", "raw", "com.ralbetix.ghostfinder") != 0);
    }

    /**
     * Counts the dots drawn with search_dot1, the lit image.
     */
    private static int lit(ViewGroup dots) {
        int lit = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.search_dot1)
                lit++;
        }
        return lit;
    }

    @Test
    public void theNightFrameAsksACameraThatListsMonoForIt() {
        // The effect list is set on camera 0 before the screens open it, so the preview finds mono
        // supported and only NIGHT_MODE decides.
        Camera.open(0).getParameters().set("effect-values", "none,mono");
        CameraActivity.NIGHT_MODE = false;
        // Without NIGHT_MODE no colour effect is set, so the effect reads null.
        assertNull(openPreview(camera(0, 0)).getParameters().getColorEffect());
        CameraActivity.NIGHT_MODE = true;
        // Frame 1 with NIGHT_MODE set gets the mono effect.
        assertEquals("mono", openPreview(camera(1, 0)).getParameters().getColorEffect());
    }

    @Test
    public void permissionsAreAskedAndARefusalClosesTheScreen() {
        // No permissions are granted here, so onCreate requests them and shows nothing yet.
        CameraActivity granted = Robolectric.buildActivity(CameraActivity.class).setup().get();
        String[] asked = shadowOf(granted).getLastRequestedPermission().requestedPermissions;
        // Both the camera and the microphone permission were missing.
        assertEquals(2, asked.length);
        // 1 is CameraActivity's permission request code, and all grants lead to
        // proceedAfterPermission adding the fragment.
        granted.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fragment commit is posted, so the main looper runs before the check.
        idle(0);
        assertNotNull(granted.findViewById(R.id.cameraHolder));

        CameraActivity refused = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A single denial is enough to reach grantPermissionfailed.
        refused.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle(0);
        assertTrue(refused.isFinishing());
        assertNull(refused.findViewById(R.id.cameraHolder));
        assertEquals("The camera needs the camera and microphone permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuidePointsAtTheRecordButtonUntilTheFirstTap() {
        CameraActivity camera = camera(0, 0);
        // On a first run the guide is shown over the screen.
        assertNotNull(guide(camera));
        // The first tap only dismisses the guide and stores that it is done; no screen-capture
        // request is started.
        tap(camera.findViewById(R.id.layRecord));
        assertNull(guide(camera));
        assertTrue(preferences.isGuideDone());
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        CameraActivity again = camera(0, 0);
        assertNull(guide(again));
        tap(again.findViewById(R.id.layRecord));
        // With the guide done, a new screen shows none, and the tap asks for screen-capture
        // consent through startActivityForResult.
        assertNotNull(shadowOf(again).getNextStartedActivityForResult());
    }
}
