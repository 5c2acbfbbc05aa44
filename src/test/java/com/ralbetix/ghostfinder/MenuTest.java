/*
 * Checks what the first start stores, that each menu button opens its own screen, that settings
 * survive reopening, and the distances RadarUtility computes. Each screen is built from the intent
 * that the screen before it started.
 */
package com.ralbetix.ghostfinder;

import android.widget.TextView;

import com.ralbetix.ghostfinder.activity.GalleryActivity;
import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.activity.SelectGhostActivity;
import com.ralbetix.ghostfinder.activity.SettingActivity;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.renrevik.radar.RadarUtility;

import static com.ralbetix.ghostfinder.Screens.follow;
import static com.ralbetix.ghostfinder.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start, the settings and the radar distance.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstStartUnlocksTheFreeItemsAndTheMenuOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start only index 0 of both ghosts and frames is unlocked, and index 1 of
        // neither.
        assertTrue(preferences.getGhostUnlock(0) && preferences.getFrameUnlock(0));
        assertFalse(preferences.getGhostUnlock(1) || preferences.getFrameUnlock(1));
        assertFalse(MainActivity.isAdRemoved);
        tap(main.findViewById(R.id.buttonStart));
        follow(main, SelectGhostActivity.class);
        // getNextStartedActivity takes intents off a queue, so each follow reads only the screen
        // that its own tap started.
        tap(main.findViewById(R.id.buttonSettings));
        follow(main, SettingActivity.class);
        tap(main.findViewById(R.id.buttonGallery));
        follow(main, GalleryActivity.class);
    }

    @Test
    public void laterStartsKeepStoredStateAndReadAdRemoval() {
        // Marking set-up done before the build makes the start skip the unlocking, so ghost 0
        // stays locked. The stored ad removal is still copied into the static
        // MainActivity.isAdRemoved.
        preferences.setFirstTimeSetupDone(true);
        preferences.setAdRemoved(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(preferences.getGhostUnlock(0));
        assertTrue(MainActivity.isAdRemoved);
    }

    @Test
    public void settingsAreStoredAndShownAgainOnReopening() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.buttonSettings));
        SettingActivity settings = follow(main, SettingActivity.class);
        // The defaults are sound On, record Off and quality Medium.
        assertEquals("On Off Medium", labels(settings));
        tap(settings.findViewById(R.id.textViewSound));
        tap(settings.findViewById(R.id.textViewRecord));
        // Each tap advances one setting. Quality goes from Medium to High, and the next tap wraps
        // it to Low.
        tap(settings.findViewById(R.id.textViewVideoQuality));
        assertEquals("Off On High", labels(settings));
        tap(settings.findViewById(R.id.textViewVideoQuality));
        // Low is stored as 0. High is 2, which RecordingTest maps to 720 by 1280.
        assertEquals(0, preferences.getVideoQuality());
        // A newly built settings screen shows the stored values rather than its defaults.
        assertEquals("Off On Low", labels(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    private static String labels(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.textViewSound)).getText() + " "
                + ((TextView) settings.findViewById(R.id.textViewRecord)).getText() + " "
                + ((TextView) settings.findViewById(R.id.textViewVideoQuality)).getText();
    }

    /**
     * The arguments are the latitude and longitude of the first point, then of the second, in
     * degrees; the result is in metres.
     */
    @Test
    public void distanceBetweenKnownPointsInMetres() {
        // One degree along a meridian on a 6371 km sphere, and Paris to London.
        assertEquals(111195, RadarUtility.distanceBetween(0f, 0f, 1f, 0f), 2);
        // The meridian case is 6371000 × π / 180 ≈ 111195 m, allowed 2 m off. Paris to London
        // comes out near 343.5 km and may be 1 km off.
        assertEquals(343500, RadarUtility.distanceBetween(48.8566f, 2.3522f, 51.5074f, -0.1278f), 1000);
    }
}
