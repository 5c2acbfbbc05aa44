/*
 * Binds the frame products into cards sized from the screen metrics. Tapping an unlocked card
 * starts CameraActivity; tapping a locked one loads the shared rewarded video. When the reward
 * arrives, the frame is marked unlocked in the preferences and in the list. When the ad closes,
 * that card is rebound, and the rebind explodes its lock icon. The context must be a
 * SelectFrameActivity, since the progress calls cast it.
 */
package com.ralbetix.ghostfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.activity.CameraActivity;
import com.ralbetix.ghostfinder.activity.SelectFrameActivity;
import com.ralbetix.ghostfinder.model.Product;
import com.ralbetix.ghostfinder.utils.MyPreferences;
import com.ralbetix.ghostfinder.utils.MySoundManager;

import java.util.ArrayList;

import tyrantgit.explosionfield.ExplosionField;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> implements RewardedVideoAdListener {
    private ArrayList<Product> data;
    private int width, height;
    private Context mContext;
    private MySoundManager mySoundManager;
    private RewardedVideoAd mRewardedVideoAd;
    private MyPreferences myPreferences;
    /**
     * -1 unless a locked item was clicked and its ad has not closed yet. The ad is shared with the
     * activity's own ad, so the reward callbacks use it as the list index only when it is set.
     */
    private int unlockItemPosition = -1;
    /**
     * Set by onRewarded and cleared by the next bind of an unlocked item, which then animates the
     * lock away instead of just hiding it.
     */
    private boolean gotReward;

    public FrameAdapter(Context context, ArrayList<Product> data) {
        mContext = context;
        this.data = data;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a 1080 by 1920 screen this gives cards 432 pixels wide and 1280 high.
        width = (int) (displayMetrics.widthPixels / 2.5);
        height = (int) (displayMetrics.heightPixels / 1.5);
        myPreferences = new MyPreferences(mContext);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        // This adapter receives the callbacks of the shared ad, the activity's loads included.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_frame, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Product product = data.get(position);
        holder.ImageView_ghost.setImageResource(product.getCoverId());
        // The listener keeps the bind-time position and reads the unlock state only when clicked.
        holder.ImageView_ghost.setOnClickListener(new MyClickListner(position));

        if (product.isUnlock()) {
            // The flag is consumed here, so only one bind plays the explosion; the 500 ms delay
            // lets the rebound view settle before the lock is blown away.
            if (gotReward) {
                gotReward = false;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ExplosionField explosionField = ExplosionField.attach2Window((Activity) mContext);
                        explosionField.explode(holder.imageViewLock);
                    }
                }, 500);
            } else
                holder.imageViewLock.setVisibility(View.GONE);

        } else
            holder.imageViewLock.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageView_ghost, imageViewLock;

        public MyViewHolder(View itemView) {
            super(itemView);
            ImageView_ghost = (ImageView) itemView.findViewById(R.id.ImageView_ghost);
            imageViewLock = (ImageView) itemView.findViewById(R.id.imageViewLock);

            ImageView_ghost.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    class MyClickListner implements View.OnClickListener {
        int pos;

        MyClickListner(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (data.get(pos).isUnlock())
                startNextActivity(pos);
            else
                loadRewardedVideoAd(pos);
        }
    }

    public void startNextActivity(int pos) {
        Intent i = new Intent(mContext, CameraActivity.class);
        i.putExtra("pos", pos);
        i.putExtra("ghost", SelectFrameActivity.ghostIndex);
        // Position 1, the night scan frame, turns on the static night mode, and every other
        // position turns it off, before the camera starts.
        if (pos == 1)
            CameraActivity.NIGHT_MODE = true;
        else
            CameraActivity.NIGHT_MODE = false;
        mContext.startActivity(i);
    }

    private void loadRewardedVideoAd(int pos) {
        ((SelectFrameActivity) mContext).showProgress();
        // Recorded before loading so the reward callback knows which item to unlock.
        unlockItemPosition = pos;
        String adId = mContext.getResources().getString(R.string.rewarded_ads);
        mRewardedVideoAd.loadAd(adId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ((SelectFrameActivity) mContext).hideProgress();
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
        // Rebinds the item only when a reward came; the reset to -1 stops later ads loaded by the
        // activity from unlocking anything.
        if (gotReward)
            notifyItemChanged(unlockItemPosition);
        unlockItemPosition = -1;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Ads loaded by the activity leave the position at -1, so they unlock nothing.
        if (unlockItemPosition < 0)
            return;
        myPreferences.setFrameUnlock(unlockItemPosition, true);
        data.get(unlockItemPosition).setUnlock(true);
        gotReward = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        ((SelectFrameActivity) mContext).hideProgress();
        Toast.makeText(mContext, "Failed to load Ad", Toast.LENGTH_LONG).show();
    }
}
