/*
 * Lists the four ghost images in a sideways row with their stored unlock flags, and gives
 * GhostAdapter an InAppPurchase helper built on this activity. The activity only forwards the
 * purchase lifecycle to that helper: store broadcasts, activity results and destroy.
 */
package com.ralbetix.ghostfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.adapter.GhostAdapter;
import com.ralbetix.ghostfinder.iabutil.IabBroadcastReceiver;
import com.ralbetix.ghostfinder.model.Product;
import com.ralbetix.ghostfinder.utils.InAppPurchase;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import java.util.ArrayList;

public class SelectGhostActivity extends BaseActivity implements IabBroadcastReceiver.IabBroadcastListener {
    private GhostAdapter ghostAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private InAppPurchase inAppPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_ghost);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_ghost);
        // Created before the adapter, because the adapter receives it in its constructor.
        inAppPurchase = new InAppPurchase(this);
        MyPreferences myPreferences = new MyPreferences(this);
        int[] images = {
                R.drawable.select_skull,
                R.drawable.select_zombies,
                R.drawable.select_deadmen,
                R.drawable.select_hitting
        };
        ArrayList<Product> products = new ArrayList<>();
        // The loop index is the preference key for getGhostUnlock, so the image order must match
        // the stored ghost slots.
        for (int i = 0; i < images.length; i++) {
            Product product = new Product(images[i], myPreferences.getGhostUnlock(i));
            products.add(product);
        }
        ghostAdapter = new GhostAdapter(this, products, inAppPurchase);
        recyclerView.setAdapter(ghostAdapter);
        recyclerView.setHasFixedSize(true);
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
    }

    @Override
    public void proceedAfterPermission(int caller) {
        // do nothing
    }

    @Override
    public void grantPermissionfailed() {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the purchase helper release its resources when the screen is destroyed.
        inAppPurchase.onDestroy();
    }

    @Override
    public void receivedBroadcast() {
        // Passes the store broadcast callback straight to the purchase helper.
        inAppPurchase.receivedBroadcast();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach InAppPurchase after the default handling.
        inAppPurchase.onActivityResult(requestCode, resultCode, data);
    }
}
