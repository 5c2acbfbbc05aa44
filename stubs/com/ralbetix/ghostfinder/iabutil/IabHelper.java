// Billing stand-in: no store is reached. Set-up succeeds, the inventory owns nothing and every
// purchase ends unpaid.
package com.ralbetix.ghostfinder.iabutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(boolean success);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(List<String> ownedSkus);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(String sku, boolean paid);
    }

    public IabHelper(Context context) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(true);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new ArrayList<String>());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(sku, false);
    }

    /**
     * No purchase waits for a result, so none is handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
