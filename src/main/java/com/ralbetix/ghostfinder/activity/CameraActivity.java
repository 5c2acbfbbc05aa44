/*
 * Runs the ghost camera screen: once the camera and microphone permissions are granted, it places
 * a FrameFragment for the chosen ghost and frame over the whole window, and it records the screen
 * on request. Recording takes two steps. startScreenCast asks the user to allow screen capture. On
 * consent, onActivityResult prepares a MediaRecorder from the stored quality and audio settings,
 * mirrors the screen into a virtual display drawn on the recorder's surface, and starts the
 * recorder. onToggleScreenShare(false), or the system stopping the projection, tears these down
 * and clears recordingActive. The static fields belong to the class, so their values outlive each
 * instance.
 */
package com.ralbetix.ghostfinder.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralbetix.ghostfinder.fragment.FrameFragment;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ghost camera: shows the chosen frame's screen over the camera preview and records the
 * screen into the recordings folder.
 */
public class CameraActivity extends BaseActivity {
    /**
     * Set by FrameAdapter before this starts: the preview gets its night look.
     */
    public static boolean NIGHT_MODE;
    /**
     * Screen height in pixels, rewritten in each onCreate; it is static so the fragment can read
     * it without a reference to this activity.
     */
    public static int DISPLAY_HEIGHT;
    /**
     * Set once the recorder starts and cleared in onToggleScreenShare(false); the projection
     * callback stops the recording only while it is set.
     */
    public static boolean recordingActive;
    /**
     * Request code of the permission request; it returns as caller in proceedAfterPermission.
     */
    private static final int PERMISSION_CAMERA = 1;
    /**
     * Tells the screen-capture consent apart from any other result in onActivityResult.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 2;
    // Video size and bit rate for each video quality: Low, Medium, High.
    private static final int[][] VIDEO_SIZES = {{360, 640}, {540, 960}, {720, 1280}};
    /**
     * Bits per second, using the same index as VIDEO_SIZES, whose rows are width then height:
     * quality 1 gives 540 by 960 at 2.5 Mbit/s.
     */
    private static final int[] VIDEO_BIT_RATES = {1000000, 2500000, 5000000};
    /**
     * Frame and ghost indexes from the extras "pos" and "ghost", each 0 when missing; both are
     * passed on to FrameFragment.
     */
    private int pos, ghost;
    private MediaProjectionManager projectionManager;
    /**
     * Created in onActivityResult and stopped in onToggleScreenShare(false), together with the
     * display and recorder below.
     */
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before any content is set, because window features are only accepted at that
        // point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pos = getIntent().getIntExtra("pos", 0);
        ghost = getIntent().getIntExtra("ghost", 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // BaseFragment sizes the ghost from this when it makes its view.
        DISPLAY_HEIGHT = displayMetrics.heightPixels;
        // SelectFrameActivity shows an ad after enough plays.
        new MyPreferences(this).setNumberPlayed();
        // When both permissions are already held, the fragment is shown at once; otherwise it
        // waits for the system dialog's answer through onRequestPermissionsResult, and the screen
        // stays empty until then.
        askPermissions(PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void proceedAfterPermission(int caller) {
        // Replaces the window's content view, so this activity needs no layout of its own; pos
        // must be a valid index into FrameFragment's layouts.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FrameFragment.newInstance(ghost, pos))
                .commit();
    }

    @Override
    public void grantPermissionfailed() {
        Toast.makeText(this, "The camera needs the camera and microphone permissions", Toast.LENGTH_LONG).show();
        // A refusal leaves no preview to show, so the screen closes and the previous one returns.
        finish();
    }

    /**
     * Asks the user to allow screen capture. Recording starts in onActivityResult.
     */
    public void startScreenCast() {
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The system consent dialog answers in onActivityResult with REQUEST_SCREEN_CAPTURE.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE)
            return;
        // A denied consent returns before anything is created, so recordingActive stays false.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "Screen recording was not allowed", Toast.LENGTH_LONG).show();
            return;
        }
        MyPreferences myPreferences = new MyPreferences(this);
        int quality = myPreferences.getVideoQuality();
        boolean recordAudio = myPreferences.isRecordAudio();
        // quality indexes both tables, so it must be 0, 1 or 2: 2 gives a video 720 wide and 1280
        // high.
        int width = VIDEO_SIZES[quality][0], height = VIDEO_SIZES[quality][1];
        // A name built from the local time makes GalleryActivity's sort by name put the recordings
        // in the order they were made.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs its sources set before the output format, and the file, size and
            // encoders after it; these calls keep that order.
            if (recordAudio)
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(new File(GalleryActivity.getRecordingsFolder(this), name).getAbsolutePath());
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The audio encoder is set only when a microphone source was set above, so audio
            // settings always come as a pair.
            if (recordAudio)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncodingBitRate(VIDEO_BIT_RATES[quality]);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
        } catch (Exception ex) {
            Log.e("CameraActivity", "recorder: " + ex);
            // Any failure during setup releases the recorder and returns before a projection or
            // display exists, so nothing else needs freeing.
            mediaRecorder.release();
            Toast.makeText(this, "Screen recording failed", Toast.LENGTH_LONG).show();
            return;
        }
        // data is the consent intent, and it yields a projection only together with the RESULT_OK
        // code checked above.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // The system may end the capture: the video is saved then.
                if (recordingActive)
                    onToggleScreenShare(false);
            }
        }, null);
        // The virtual display has the video's size and mirrors the screen onto the recorder's
        // input surface, which is only available after prepare.
        virtualDisplay = mediaProjection.createVirtualDisplay("GhostFinder", width, height,
                getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
        // Started last, once the display can deliver frames to its surface.
        mediaRecorder.start();
        recordingActive = true;
    }

    /**
     * false stops the recording and saves the video; true starts one.
     */
    public void onToggleScreenShare(boolean isChecked) {
        if (isChecked) {
            // true only asks for consent; the recording itself starts later in onActivityResult.
            startScreenCast();
            return;
        }
        // Stopping the recorder completes the MP4 file; the display and the projection that fed it
        // are then released.
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        recordingActive = false;
        Toast.makeText(this, "Video saved to the gallery", Toast.LENGTH_LONG).show();
    }
}
