/*
 * Robolectric tests of the frame picker. An unlocked frame starts CameraActivity with its frame
 * and ghost extras, and frame 1 sets NIGHT_MODE. A locked frame is unlocked by watching a rewarded
 * ad. A failed ad load hides the progress and tells the user. Returning to the picker after more
 * than four plays shows an ad and resets the count.
 */
package com.ralbetix.ghostfinder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetix.ghostfinder.activity.CameraActivity;
import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.activity.SelectFrameActivity;
import com.ralbetix.ghostfinder.activity.SelectGhostActivity;
import com.ralbetix.ghostfinder.adapter.FrameAdapter;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralbetix.ghostfinder.Screens.follow;
import static com.ralbetix.ghostfinder.Screens.idle;
import static com.ralbetix.ghostfinder.Screens.item;
import static com.ralbetix.ghostfinder.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a frame, unlocking one by a rewarded ad, and the ad after play.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * Reads the same stored preferences that the screens write.
     */
    private MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());

    /**
     * The cover image of the frame at position in the picker's list.
     */
    private static View frame(Activity frames, int position) {
        return item(frames, R.id.recyclerview_frame, position, R.id.ImageView_ghost);
    }

    /**
     * The lock icon of the frame at position in the picker's list.
     */
    private static View lock(Activity frames, int position) {
        return item(frames, R.id.recyclerview_frame, position, R.id.imageViewLock);
    }

    /**
     * Builds the picker with the "ghost" extra and runs it to the resumed state.
     */
    private static ActivityController<SelectFrameActivity> frames(int ghost) {
        return Robolectric.buildActivity(SelectFrameActivity.class, new Intent().putExtra("ghost", ghost)).setup();
    }

    @Test
    public void anUnlockedFrameOpensTheCameraWithItsExtrasAndFrame1IsNight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Frame 1 is unlocked by hand; frame 0 was freed by MainActivity's first-run setup.
        preferences.setFrameUnlock(1, true);
        tap(main.findViewById(R.id.buttonStart));
        SelectGhostActivity ghosts = follow(main, SelectGhostActivity.class);
        tap(item(ghosts, R.id.recyclerview_ghost, 0, R.id.ImageView_ghost));
        SelectFrameActivity frames = follow(ghosts, SelectFrameActivity.class);
        // Four frames, one for each of FrameFragment's layouts.
        assertEquals(4, ((RecyclerView) frames.findViewById(R.id.recyclerview_frame)).getAdapter().getItemCount());
        // Frame 2 is still locked, so its lock shows.
        assertEquals(View.VISIBLE, lock(frames, 2).getVisibility());

        // Frame 1 is the night frame, so tapping it sets NIGHT_MODE before the camera starts;
        // tapping frame 0 below clears it.
        tap(frame(frames, 1));
        Intent camera = shadowOf(frames).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("pos", -1));
        assertEquals(0, camera.getIntExtra("ghost", -1));
        assertTrue(CameraActivity.NIGHT_MODE);
        tap(frame(frames, 0));
        assertEquals(0, shadowOf(frames).getNextStartedActivity().getIntExtra("pos", -1));
        assertFalse(CameraActivity.NIGHT_MODE);
    }

    @Test
    public void aLockedFrameIsUnlockedByWatchingAnAd() {
        // Ghost 2 is passed on into the camera intent checked below.
        SelectFrameActivity frames = frames(2).get();
        View progress = frames.findViewById(R.id.progressbar);
        // Clicking the locked frame starts loading an ad and shows the progress.
        frame(frames, 2).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        frames.onBackPressed();
        // Back is ignored while the ad loads.
        assertFalse(frames.isFinishing());
        // Running the looper lets the ad load and its reward arrive: the progress hides and frame
        // 2 is stored as unlocked.
        idle(0);
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(preferences.getFrameUnlock(2));
        // After two more seconds the list no longer shows frame 2's lock.
        idle(2);
        assertEquals(View.GONE, lock(frames, 2).getVisibility());
        tap(frame(frames, 2));
        Intent camera = shadowOf(frames).getNextStartedActivity();
        assertEquals(2, camera.getIntExtra("pos", -1));
        assertEquals(2, camera.getIntExtra("ghost", -1));
    }

    @Test
    public void aFailedAdLoadHidesTheProgressAndTellsTheUser() {
        SelectFrameActivity frames = frames(0).get();
        frame(frames, 1).performClick();
        FrameAdapter adapter = (FrameAdapter) ((RecyclerView) frames.findViewById(R.id.recyclerview_frame)).getAdapter();
        // Calls the adapter's load-failure callback directly.
        adapter.onRewardedVideoAdFailedToLoad(2);
        assertEquals(View.GONE, frames.findViewById(R.id.progressbar).getVisibility());
        assertEquals("Failed to load Ad", ShadowToast.getTextOfLatestToast());
        frames.onBackPressed();
        // After the failure, back closes the picker again.
        assertTrue(frames.isFinishing());
    }

    @Test
    public void anAdIsShownOnReturnAfterMoreThanFourPlays() {
        preferences.setFrameUnlock(0, true);
        ActivityController<SelectFrameActivity> controller = frames(0);
        SelectFrameActivity frames = controller.get();
        // Five plays, each counted by CameraActivity's onCreate.
        for (int play = 0; play < 5; play++) {
            tap(frame(frames, 0));
            follow(frames, CameraActivity.class);
        }
        assertEquals(5, preferences.getNumberPlayed());

        MainActivity.isAdRemoved = true;
        // With ads removed, pausing and resuming leaves the count at 5.
        controller.pause().resume();
        assertEquals(5, preferences.getNumberPlayed());

        MainActivity.isAdRemoved = false;
        // With ads back, the resume after more than four plays resets the count to 0 and starts
        // loading an ad.
        controller.pause().resume();
        assertEquals(0, preferences.getNumberPlayed());
        assertEquals(View.VISIBLE, frames.findViewById(R.id.progressbar).getVisibility());
        idle(2);
        // The ad has loaded and shows: the progress is gone, and back works again. Its reward
        // unlocks no frame: none was clicked.
        assertEquals(View.GONE, frames.findViewById(R.id.progressbar).getVisibility());
        // No frame index, -1 included, is stored as unlocked, and frame 1 keeps its lock.
        assertFalse(preferences.getFrameUnlock(-1) || preferences.getFrameUnlock(1));
        assertEquals(View.VISIBLE, lock(frames, 1).getVisibility());
    }

    @Test
    public void noAdOnTheFirstResume() {
        // Seven stored plays are above the limit, yet the first resume after the picker is created
        // shows no ad and keeps the count.
        preferences.setNumberPlayed(7);
        SelectFrameActivity frames = frames(0).get();
        assertEquals(7, preferences.getNumberPlayed());
        assertEquals(View.GONE, frames.findViewById(R.id.progressbar).getVisibility());
    }
}
