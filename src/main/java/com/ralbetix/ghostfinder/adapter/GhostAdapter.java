/*
 * Shows purchasable ghosts as cover images with a lock icon, sized from the screen when the
 * adapter is built. Tapping an unlocked ghost opens SelectFrameActivity for that position, and
 * tapping a locked one asks InAppPurchase to buy it. When InAppPurchase reports a purchase, the
 * listener marks that product unlocked, raises the shared purchased flag and rebinds the item. The
 * next unlocked bind then explodes the lock icon after 500 ms instead of just hiding it.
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

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.activity.SelectFrameActivity;
import com.ralbetix.ghostfinder.model.Product;
import com.ralbetix.ghostfinder.utils.InAppPurchase;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import java.util.ArrayList;

import tyrantgit.explosionfield.ExplosionField;

public class GhostAdapter extends RecyclerView.Adapter<GhostAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<Product> data;
    /**
     * unlockItemPosition starts at -1 and is not read or changed anywhere in this class.
     */
    private int width, height, unlockItemPosition = -1;
    private MyPreferences myPreferences;
    private InAppPurchase inAppPurchase;
    private boolean purchased;

    public GhostAdapter(Context context, ArrayList<Product> data, final InAppPurchase inAppPurchase) {
        this.mContext = context;
        this.data = data;

        // The context is cast to Activity on the next line to read the display metrics, so passing
        // a non-Activity context throws ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Cards take a fixed share of the screen: 1080 x 1920 pixels gives width 1080 / 2.5 = 432
        // and height 1920 / 1.5 = 1280.
        width = (int) (displaymetrics.widthPixels / 2.5);
        height = (int) (displaymetrics.heightPixels / 1.5);
        myPreferences = new MyPreferences(context);
        this.inAppPurchase = inAppPurchase;
        // The flag is set before notifyItemChanged so the rebind of pos sees it and plays the
        // unlock effect.
        this.inAppPurchase.setOnGhostPurchasedListener(new InAppPurchase.OnGhostPurchasedListener() {
            @Override
            public void onGhostPurchased(int pos) {
                purchased = true;
                data.get(pos).setUnlock(true);
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_ghost, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Product product = data.get(position);
        holder.ImageView_ghost.setImageResource(product.getCoverId());
        // The listener keeps the position passed to this bind; the unlock state itself is read
        // again when the click happens.
        holder.ImageView_ghost.setOnClickListener(new MyClickListner(position));
        if (product.isUnlock()) {
            // purchased is one adapter-wide flag, cleared by the first unlocked item bound after
            // it is set, which is normally the item rebound by notifyItemChanged.
            if (purchased) {
                // Just purchased: blow the lock icon away after a short delay
                purchased = false;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable uses the holder captured here, so it explodes
                        // whatever lock view that holder has after 500 ms.
                        ExplosionField explosionField = ExplosionField.attach2Window((Activity) mContext);
                        explosionField.explode(holder.imageViewLock);
                    }
                }, 500);
            } else {
                holder.imageViewLock.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Opens the frame selection screen for the ghost at the given position
    public void startNextActivity(int pos) {
        Intent i = new Intent(mContext, SelectFrameActivity.class);
        // The list position travels under the key "ghost" as an int extra.
        i.putExtra("ghost", pos);
        mContext.startActivity(i);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageView_ghost, imageViewLock;

        public MyViewHolder(View view) {
            super(view);
            ImageView_ghost = (ImageView) view.findViewById(R.id.ImageView_ghost);
            imageViewLock = (ImageView) view.findViewById(R.id.imageViewLock);
            // Every holder gets the width and height computed in the constructor, so all covers
            // share one size.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            ImageView_ghost.setLayoutParams(lp);
        }
    }

    // Opens an unlocked ghost, otherwise starts its purchase
    class MyClickListner implements View.OnClickListener {
        int pos = 0;

        MyClickListner(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Locked items never open the frame screen, and unlocked items never start a purchase.
            if (data.get(pos).isUnlock()) {
                startNextActivity(pos);
            } else {
                inAppPurchase.purchaseGhost(pos);
            }
        }
    }
}
