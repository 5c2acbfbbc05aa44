/*
 * Connects an activity to the store for ghost purchases. The constructor starts setup; on success
 * it registers a receiver for purchase updates and queries owned items at once. Ghosts that are
 * owned or just bought are stored as unlocked in preferences and reported to the listener, if one
 * is set. The activity must forward onActivityResult so a purchase flow can finish, and call
 * onDestroy to unregister the receiver and dispose of the helper.
 */
package com.ralbetix.ghostfinder.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.ralbetix.ghostfinder.iabutil.IabBroadcastReceiver;
import com.ralbetix.ghostfinder.iabutil.IabHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Buys ghosts from the store and restores the ones already owned. The activity must be an
 * IabBroadcastListener: it receives the store's purchases-updated broadcast.
 */
public class InAppPurchase {
    // Product ids, indexed by the ghost's position.
    private static final List<String> GHOST_SKUS = Arrays.asList("ghost_skull", "ghost_zombies", "ghost_deadmen", "ghost_hitting");
    /**
     * Request code of the purchase flow, whose result comes back through onActivityResult.
     */
    private static final int REQUEST_PURCHASE = 10001;
    private Activity mActivity;
    private IabHelper mHelper;
    /**
     * Stays null when setup fails, which is why onDestroy checks it before unregistering.
     */
    private IabBroadcastReceiver mBroadcastReceiver;
    private MyPreferences myPreferences;
    private OnGhostPurchasedListener onGhostPurchasedListener;

    public interface OnGhostPurchasedListener {
        void onGhostPurchased(int pos);
    }

    public InAppPurchase(Activity activity) {
        mActivity = activity;
        myPreferences = new MyPreferences(activity);
        mHelper = new IabHelper(activity);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(boolean success) {
                // After a failed setup no receiver is registered and no owned ghosts are restored.
                if (!success)
                    return;
                // The cast throws a ClassCastException when the activity does not implement
                // IabBroadcastListener.
                mBroadcastReceiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) mActivity);
                mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
                // Queries at once, so ghosts bought earlier are restored without waiting for a
                // broadcast.
                receivedBroadcast();
            }
        });
    }

    public void setOnGhostPurchasedListener(OnGhostPurchasedListener listener) {
        onGhostPurchasedListener = listener;
    }

    /**
     * Asks the store which ghosts are owned and unlocks those not stored yet.
     */
    public void receivedBroadcast() {
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(List<String> ownedSkus) {
                for (String sku : ownedSkus) {
                    // indexOf gives -1 for a product that is not a ghost, and such products are
                    // skipped; ghosts already stored as unlocked are skipped too, so the listener
                    // hears only new unlocks.
                    int pos = GHOST_SKUS.indexOf(sku);
                    if (pos >= 0 && !myPreferences.getGhostUnlock(pos))
                        unlockGhost(pos);
                }
            }
        });
    }

    public void purchaseGhost(final int pos) {
        // pos must index GHOST_SKUS, so 0 to 3.
        mHelper.launchPurchaseFlow(mActivity, GHOST_SKUS.get(pos), REQUEST_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(String sku, boolean paid) {
                if (paid)
                    unlockGhost(pos);
                else
                    Toast.makeText(mActivity, "This ghost was not bought", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void unlockGhost(int pos) {
        // The unlock is stored first, so a listener that reads preferences sees it.
        myPreferences.setGhostUnlock(pos, true);
        // The store may answer before the adapter listens, which then reads the stored unlock.
        if (onGhostPurchasedListener != null)
            onGhostPurchasedListener.onGhostPurchased(pos);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if (mBroadcastReceiver != null)
            mActivity.unregisterReceiver(mBroadcastReceiver);
        // Runs whether or not setup succeeded.
        mHelper.dispose();
    }
}
