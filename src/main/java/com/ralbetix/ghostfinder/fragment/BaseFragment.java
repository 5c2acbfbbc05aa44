/*
 * Base camera screen that layers a live camera preview, a ghost GIF overlay, a clock, an optional
 * banner ad and a record button. The rootView field must already hold the inflated layout when
 * onCreateView runs, because it is read without being set here. One Handler drives two
 * self-repeating runnables: the clock, which ticks every second, and ghostProvider, which shows a
 * GIF at random intervals. onResume posts both runnables and onPause removes both. The ARG_PARAM1
 * argument chooses which of four GIF sets is shown. On API 21 and above, the record button
 * dismisses a one-time guide on its first click and afterwards toggles screen recording through
 * CameraActivity.
 */
package com.ralbetix.ghostfinder.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.activity.CameraActivity;
import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.utils.CamPreviewSurface;
import com.ralbetix.ghostfinder.utils.MyPreferences;
import com.ralbetix.ghostfinder.utils.MySoundManager;
import com.ralbetix.ghostfinder.utils.NetworkUtils;
import com.ralbetix.ghostfinder.widget.SearchIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    protected View rootView;
    protected Handler handler;
    protected int GIFCOUNTER;
    private AdView mAdView;
    protected MySoundManager mySoundManager;
    private MyPreferences myPreferences;
    private TourGuide mTourGuideHandler;
    TextView textView_digital_clock;
    private View view_rec, layRecord;
    private SearchIndicator searchIndicator;
    private Random random;
    private int ghostIndex;
    /**
     * These arrays are static, so every instance shares them; onCreate rebuilds them each time.
     */
    protected static int[] skullGifs, zombiesGifs, deadmanGifs, hittingGifs;
    private int[][] gifSets;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skullGifs = new int[]{R.drawable.skull_one, R.drawable.skull_two, R.drawable.skull_three, R.drawable.skull_four};
        zombiesGifs = new int[]{R.drawable.zombies_one, R.drawable.zombies_two, R.drawable.zombies_three, R.drawable.zombies_four};
        deadmanGifs = new int[]{R.drawable.deadman_one, R.drawable.deadman_two, R.drawable.deadman_three, R.drawable.deadman_four};
        hittingGifs = new int[]{R.drawable.hitting_one, R.drawable.hitting_two, R.drawable.hitting_three, R.drawable.hitting_four};
        // One set of animations per ghost type, selected by ghostIndex
        gifSets = new int[][]{skullGifs, zombiesGifs, deadmanGifs, hittingGifs};
        handler = new Handler();
        // The arguments must contain ARG_PARAM1 as a numeric string. It must be between 0 and 3
        // because it indexes gifSets in showGifAnimation.
        ghostIndex = Integer.parseInt(this.getArguments().getString(ARG_PARAM1));
        Log.v("jdoe", "ghostIndex=" + ghostIndex);
        random = new Random();
        mySoundManager = MySoundManager.getInstance(getActivity());
    }

    protected GifImageView targetGif;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initCamera must run first because camPreview is added to the layout further down.
        initCamera();
        myPreferences = new MyPreferences(getActivity());
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.cameraHolder);
        textView_digital_clock = (TextView) rootView.findViewById(R.id.textView_digital_clock);
        view_rec = rootView.findViewById(R.id.view_rec);
        layRecord = rootView.findViewById(R.id.layRecord);
        searchIndicator = (SearchIndicator) rootView.findViewById(R.id.searchIndicator);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        // The banner loads only when the layout has an adView and ads have not been removed.
        if (mAdView != null && !MainActivity.isAdRemoved) {
            showBannerAd();
        }

        if (canPhoneRecord()) {
            layRecord.setOnClickListener(this);
        }
        // The clock only runs if the layout contains the clock view, and the handler is replaced
        // before the timer is posted.
        if (textView_digital_clock != null) {
            handler = new Handler();
            handler.post(timer);
        }
        // Index 0 puts the camera preview at the bottom of the FrameLayout, and targetGif is then
        // added at index 1 on top of it.
        layout.addView(camPreview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        targetGif = new GifImageView(getActivity());
        // The GIF height is two thirds of the display height, for example 1920 / 1.5 = 1280 pixels
        // at full width.
        int height = (int) (CameraActivity.DISPLAY_HEIGHT / 1.5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        targetGif.setPadding(50, 50, 50, 50);
        layout.addView(targetGif, 1, params);
        if (canPhoneRecord()) {
            showGuide();
        }
        return rootView;
    }

    public void showGuide() {
        // The guide appears only until onClick records it as done.
        if (!myPreferences.isGuideDone()) {
            Animation enterAnimation = new TranslateAnimation(0, 0, 200, 0);
            enterAnimation.setDuration(1000L);
            enterAnimation.setFillAfter(true);
            enterAnimation.setInterpolator(new BounceInterpolator());
            ToolTip toolTip = new ToolTip()
                    .setTitle("Record Screen")
                    .setDescription("Click on this button to record screen.")
                    .setTextColor(Color.parseColor("#bdc3c7"))
                    .setBackgroundColor(Color.parseColor("#14143f"))
                    .setShadow(true)
                    .setGravity(Gravity.BOTTOM | Gravity.LEFT)
                    .setEnterAnimation(enterAnimation);

            // The Click technique makes the user tap the highlighted record button, and that tap
            // goes to onClick, which removes the guide.
            mTourGuideHandler = TourGuide.init(getActivity()).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(new Overlay())
                    .playOn(layRecord);
        }
    }

    private CamPreviewSurface camPreview;
    /**
     * The preview is requested at 1280 x 720, and the real screen size is passed on separately
     * through setScreenSize.
     */
    private final int PREVIEW_SIZE_WIDTH = 1280;
    private final int PREVIEW_SIZE_HEIGHT = 720;
    private ImageView MyCameraPreview = null;
    private int DisplaySizeWidth = 0, DisplaySizeHeight = 0;

    private void initCamera() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        DisplaySizeWidth = size.x;
        DisplaySizeHeight = size.y;
        MyCameraPreview = new ImageView(getActivity());
        camPreview = new CamPreviewSurface(getActivity(), PREVIEW_SIZE_WIDTH, PREVIEW_SIZE_HEIGHT, MyCameraPreview, 0);
        camPreview.setScreenSize(DisplaySizeWidth, DisplaySizeHeight);
    }


    public void showBannerAd() {
        // The ad is requested only when there is a network connection, and the view is made
        // visible only after an ad has loaded.
        if (NetworkUtils.checkConnection(getActivity())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        // Removing both callbacks stops the clock and ghostProvider from posting themselves again
        // while the screen is paused. An active screen recording is also ended here.
        handler.removeCallbacks(timer);
        handler.removeCallbacks(ghostProvider);
        if (searchIndicator != null) {
            searchIndicator.stopSearch();
        }
        if (CameraActivity.recordingActive) {
            Log.v("jdoe", "onPause calling onToggleScreenShare");
            ((CameraActivity) getActivity()).onToggleScreenShare(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void showGifAnimation() {
        // The counter is incremented before use, so the frames go 1, 2, 3, 0 and repeat; from 3 it
        // becomes 4 and wraps to 0. The first GIF shown is therefore index 1.
        GIFCOUNTER++;
        if (GIFCOUNTER > 3) {
            GIFCOUNTER = 0;
        }
        targetGif.setVisibility(View.VISIBLE);
        targetGif.setImageResource(gifSets[ghostIndex][GIFCOUNTER]);
        mySoundManager.playGhost();
        // Each GIF hides itself after 5 seconds, which is always shorter than the 10-second
        // minimum gap before the next one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetGif.setVisibility(View.GONE);
            }
        }, 5000);
    }

    // Updates the on-screen clock every second
    private Runnable timer = new Runnable() {
        private Calendar calendar;

        @Override
        public void run() {
            try {
                calendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String formattedDate = df.format(calendar.getTime());
                // getActivity() can be null once the fragment is detached; the resulting exception
                // is swallowed and the tick is still rescheduled.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView_digital_clock.setText(formattedDate);
                    }
                });
            } catch (Exception ex) {
            } finally {
                // Rescheduling in finally keeps the clock ticking even when an update fails.
                handler.postDelayed(this, 1000);
            }
        }
    };
    // Shows a ghost animation, then reschedules itself after 10-19 seconds
    private Runnable ghostProvider = new Runnable() {
        @Override
        public void run() {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGifAnimation();
                    }
                });
            } catch (Exception ex) {
            } finally {
                // Here nextInt(10) returns 0 to 9, so the delay runs from 10 000 to 19 000 ms.
                int nextDelay = random.nextInt(10) + 10;
                Log.v("jdoe", "next time delay=" + nextDelay);
                handler.postDelayed(this, nextDelay * 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (handler != null) {
            handler.post(timer);
            // The first ghost comes sooner than later ones: nextInt(5) + 10 gives 10 to 14
            // seconds.
            int nextDelay = random.nextInt(5) + 10;
            handler.postDelayed(ghostProvider, nextDelay * 1000);
            Log.v("jdoe", "first time delay=" + nextDelay);
        }
        if (searchIndicator != null) {
            searchIndicator.startSearch();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layRecord) {
            // The first tap only dismisses the guide and marks it done; recording starts on a
            // later tap.
            if (!myPreferences.isGuideDone()) {
                mTourGuideHandler.cleanUp();
                myPreferences.setGuideDone(true);
            } else if (CameraActivity.recordingActive) {
                Log.v("jdoe", "onPause calling onToggleScreenShare");
                view_rec.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                ((CameraActivity) getActivity()).onToggleScreenShare(false);
            } else {
                // Starting a recording begins the blinking record indicator, while stopping one
                // fades it out.
                view_rec.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blibk));
                ((CameraActivity) getActivity()).startScreenCast();
            }
        }
    }

    public boolean canPhoneRecord() {
        // Recording is offered only on API level 21 (LOLLIPOP) or higher; on older devices the
        // button gets no listener and no guide is shown.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
