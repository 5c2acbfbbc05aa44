/*
 * Shows the four scan frames in a single sideways-scrolling row, each paired with its stored
 * unlock flag, and keeps the ghost index from the launching intent in a static field. FrameAdapter
 * reads that field when it starts the camera. The rewarded video instance here is the shared one
 * whose listener FrameAdapter sets, so the adapter's callbacks also handle the ads this activity
 * loads. After the user has been away and returns, onResume may load such an ad, and its progress
 * bar blocks the back button until a callback hides it.
 */
package com.ralbetix.ghostfinder.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.adapter.FrameAdapter;
import com.ralbetix.ghostfinder.model.Product;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import java.util.ArrayList;

public class SelectFrameActivity extends BaseActivity implements RewardedVideoAdListener {
    /**
     * Static, so FrameAdapter can read it without a reference to this activity; the value from the
     * most recently created instance wins.
     */
    public static int ghostIndex;
    private FrameAdapter frameAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MyPreferences myPreferences;
    private ProgressBar progressBar;

    private RewardedVideoAd mRewardedVideoAd;
    private boolean userPlayed = false; //set once the user has left this screen, so an ad may be shown on return

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_frame);

        // Falls back to 0 when the intent carries no "ghost" extra.
        ghostIndex = getIntent().getIntExtra("ghost", 0);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_frame);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        myPreferences = new MyPreferences(this);
        int[] images = {
                R.drawable.normal_scan,
                R.drawable.night_scan,
                R.drawable.digital_scan,
                R.drawable.radar_scan
        };
        ArrayList<Product> products = new ArrayList<>();
        // The loop index is both the list position and the preference key passed to
        // getFrameUnlock, so the image order must match the stored frame slots and the "pos" the
        // camera receives.
        for (int i = 0; i < images.length; i++) {
            Product product = new Product(images[i], myPreferences.getFrameUnlock(i));
            products.add(product);
        }
        frameAdapter = new FrameAdapter(this, products);
        recyclerView.setAdapter(frameAdapter);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 with horizontal orientation gives one row that scrolls sideways.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        View viewBack = findViewById(R.id.textViewBack);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    }

    /**
     * Shows the progress bar before loading; it is hidden again by the load or failure callback.
     */
    private void loadRewardedVideoAd() {
        showProgress();
        String adId = getResources().getString(R.string.rewarded_ads);
        mRewardedVideoAd.loadAd(adId, new AdRequest.Builder().build());
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void proceedAfterPermission(int caller) {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        // While the progress bar is visible, back presses are ignored, so the screen cannot be
        // left mid-load.
        if (progressBar.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    @Override
    public void grantPermissionfailed() {
        //do nothing
    }

    @Override
    protected void onPause() {
        super.onPause();
        userPlayed = true;
        Log.v("devtag", "user played");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("devtag", "onResume checking played counter=" + myPreferences.getNumberPlayed());
        // An ad is loaded only if ads are not removed, the user has been away at least once since
        // onCreate, and the counter exceeds 4 (5 or more plays). Resetting it to 0 first means
        // another five plays are needed before the next ad.
        if (!MainActivity.isAdRemoved && userPlayed && myPreferences.getNumberPlayed() > 4) {
            myPreferences.setNumberPlayed(0);
            loadRewardedVideoAd();
        }
    }

    //Rewarded video Ad
    @Override
    public void onRewardedVideoAdLoaded() {
        hideProgress();
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // do nothing
    }

    @Override
    public void onRewardedVideoStarted() {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
}
