/*
 * Drives screen recording from CameraActivity and the listing of recordings in GalleryActivity. A
 * tap on the record button asks for screen-capture consent through startActivityForResult, and
 * answerCapture replies to that request. On consent, the activity's private MediaRecorder is
 * inspected through Robolectric's ShadowMediaRecorder. DeviceProjection applies to every test of
 * the class and supplies the MediaProjection the activity gets back. The static
 * CameraActivity.recordingActive flag is shared by all tests, so it is cleared before each one.
 */
package com.ralbetix.ghostfinder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ralbetix.ghostfinder.activity.CameraActivity;
import com.ralbetix.ghostfinder.activity.GalleryActivity;
import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.adapter.GalleryAdapter;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.ralbetix.ghostfinder.Screens.follow;
import static com.ralbetix.ghostfinder.Screens.idle;
import static com.ralbetix.ghostfinder.Screens.item;
import static com.ralbetix.ghostfinder.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording the screen and the gallery of recordings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.DeviceProjection.class)
public class RecordingTest {
    private MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());

    /**
     * The device's part: Robolectric has no screen capture of its own.
     */
    @Implements(MediaProjectionManager.class)
    public static class DeviceProjection {
        /**
         * Ignores the result code and data, and hands back a MediaProjection over a do-nothing
         * IMediaProjection.
         */
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return new MediaProjection(RuntimeEnvironment.getApplication(), new IMediaProjection.Default());
        }
    }

    @Before
    public void guideDone() {
        preferences.setGuideDone(true);
        // The flag is static, so without this a recording left running by one test would still
        // show as active in the next.
        CameraActivity.recordingActive = false;
    }

    private static void answerCapture(Activity camera, int result) {
        // Takes the pending request that the activity started for a result, and answers it with
        // the given code and an empty intent. The call throws if no such request is waiting.
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(request, result, new Intent());
    }

    private static ShadowMediaRecorder recorder(Activity camera) {
        // Reads the private field mediaRecorder by name, so renaming that field breaks these
        // tests.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(camera, "mediaRecorder"));
    }

    @Test
    public void anAllowedRecordingUsesTheSettingsAndTheSecondTapSavesIt() {
        // Audio on and quality 2 (High on the settings screen). The asserts below map these to the
        // microphone and to 720 by 1280.
        preferences.setRecordAudio(true);
        preferences.setVideoQuality(2);
        CameraActivity camera = CameraTest.camera(0, 0);
        tap(camera.findViewById(R.id.layRecord));
        answerCapture(camera, Activity.RESULT_OK);
        ShadowMediaRecorder recorder = recorder(camera);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        // The file lands directly in the gallery's recordings folder with an .mp4 name, which is
        // the kind of file the gallery lists.
        assertEquals(GalleryActivity.getRecordingsFolder(camera), new File(recorder.getOutputPath()).getParentFile());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        assertTrue(CameraActivity.recordingActive);

        // A second tap on the same button stops the recording and releases the recorder.
        tap(camera.findViewById(R.id.layRecord));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(CameraActivity.recordingActive);
        assertEquals("Video saved to the gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAudioAtLowQualityAndStoppedOnLeaving() {
        // Quality 0 is Low, which gives a width of 360. Audio is not turned on here, so the
        // microphone is not the source.
        preferences.setVideoQuality(0);
        CameraTest.camera(0, 0);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        tap(camera.findViewById(R.id.layRecord));
        answerCapture(camera, Activity.RESULT_OK);
        ShadowMediaRecorder recorder = recorder(camera);
        assertNotEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(360, recorder.getVideoWidth());
        // Pausing the activity mid-recording releases the recorder and clears the flag, with no
        // second tap.
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(CameraActivity.recordingActive);
    }

    @Test
    public void aRefusedCaptureRecordsNothing() {
        CameraActivity camera = CameraTest.camera(0, 0);
        tap(camera.findViewById(R.id.layRecord));
        // A refused consent leaves the recorder field null and the flag down, and reports the
        // refusal in a toast.
        answerCapture(camera, Activity.RESULT_CANCELED);
        assertNull(ReflectionHelpers.getField(camera, "mediaRecorder"));
        assertFalse(CameraActivity.recordingActive);
        assertEquals("Screen recording was not allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGalleryListsTheRecordingsToPlayAndShare() throws Exception {
        // Two .mp4 files and one other file are created, and only the two .mp4 files become rows.
        File folder = GalleryActivity.getRecordingsFolder(RuntimeEnvironment.getApplication());
        File first = new File(folder, "20261217_100000.mp4"), second = new File(folder, "20261217_110000.mp4");
        assertTrue(first.createNewFile() && second.createNewFile() && new File(folder, "notes.txt").createNewFile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.buttonGallery));
        GalleryActivity gallery = follow(main, GalleryActivity.class);
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.recyclerview_gallery)).getAdapter().getItemCount());

        // Row 1 holds the second file and row 0 the first.
        tap(item(gallery, R.id.recyclerview_gallery, 1, R.id.imageViewPlay));
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play intent's data is the file's absolute path as it stands, with the type
        // video/mp4.
        assertEquals(second.getAbsolutePath(), play.getData().toString());
        assertEquals("video/mp4", play.getType());
        tap(item(gallery, R.id.recyclerview_gallery, 0, R.id.imageViewShare));
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(first.getAbsolutePath(), share.getData().toString());
        // The share intent carries the same URI both as its data and as EXTRA_STREAM.
        assertEquals(share.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * A picture stands in for a recording, so that its thumbnail loads.
     */
    private static void picture(File file) throws Exception {
        // Writes an 8 by 8 PNG under the given name, and closes the stream before returning so the
        // file is complete when the gallery reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets the thumbnails load in the background for up to a second, until the view's background
     * changes.
     */
    private static Drawable thumbnailAfterLoading(View view, Drawable before) throws InterruptedException {
        // Runs at most 50 rounds of 20 ms, about one second. idle(0) runs what the loading posted
        // back to the main looper, and the loop stops early once the background is a different
        // object. The background is returned as it is then, changed or not.
        for (int i = 0; i < 50 && view.getBackground() == before; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return view.getBackground();
    }

    @Test
    public void aReusedThumbnailKeepsTheVideoItShowsNow() throws Exception {
        File folder = GalleryActivity.getRecordingsFolder(RuntimeEnvironment.getApplication());
        // At first only the later-named file exists, so it is row 0, and this first gallery loads
        // its thumbnail.
        picture(new File(folder, "20261217_110000.mp4"));
        View loaded = item(Robolectric.buildActivity(GalleryActivity.class).setup().get(), R.id.recyclerview_gallery, 0, R.id.ImageView_ghost);
        thumbnailAfterLoading(loaded, loaded.getBackground());
        // Adding the earlier-named file makes it row 0 in a new gallery and moves the loaded file
        // to row 1.
        picture(new File(folder, "20261217_100000.mp4"));
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(GalleryActivity.class).setup().get().findViewById(R.id.recyclerview_gallery);
        // While the new first video loads, its holder is reused for the second, already loaded one.
        GalleryAdapter.MyViewHolder holder = (GalleryAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        ((GalleryAdapter) list.getAdapter()).onBindViewHolder(holder, 1);
        // Because that file was already loaded in the first gallery, the rebind shows a
        // GlideBitmapDrawable at once.
        View view = holder.itemView.findViewById(R.id.ImageView_ghost);
        Drawable second = view.getBackground();
        assertTrue(second instanceof GlideBitmapDrawable);
        // Waiting for the load the holder started for row 0 must leave the row-1 drawable in
        // place. A different object here would mean the older request overwrote the reused holder.
        assertSame(second, thumbnailAfterLoading(view, second));
    }
}
