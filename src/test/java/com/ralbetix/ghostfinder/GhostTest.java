/*
 * Drives the ghost-choosing screen under Robolectric: which rows show a lock, where a tap on a row
 * leads, and how bought and restored purchases unlock ghosts. PaidStore is applied per test
 * through @Config and replaces IabHelper's inventory query and purchase flow. Its static owned
 * list outlives each test, so every test that applies it assigns a fresh list before building the
 * activity. The Screens helpers click views and run the main looper, and idle(n) moves the
 * looper's clock n seconds so that delayed changes to a row can be seen.
 */
package com.ralbetix.ghostfinder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetix.ghostfinder.activity.MainActivity;
import com.ralbetix.ghostfinder.activity.SelectFrameActivity;
import com.ralbetix.ghostfinder.activity.SelectGhostActivity;
import com.ralbetix.ghostfinder.iabutil.IabBroadcastReceiver;
import com.ralbetix.ghostfinder.iabutil.IabHelper;
import com.ralbetix.ghostfinder.utils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ralbetix.ghostfinder.Screens.follow;
import static com.ralbetix.ghostfinder.Screens.idle;
import static com.ralbetix.ghostfinder.Screens.item;
import static com.ralbetix.ghostfinder.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a ghost and buying one.
 */
@RunWith(RobolectricTestRunner.class)
public class GhostTest {
    /**
     * Reads the same stored state that the screens write, through the application Robolectric
     * gives this test.
     */
    private MyPreferences preferences = new MyPreferences(RuntimeEnvironment.getApplication());

    /**
     * The store as a paying user's: every purchase is paid, and it owns what a test puts in owned.
     */
    @Implements(IabHelper.class)
    public static class PaidStore {
        /**
         * Static, so whatever one test leaves here would still be here for the next.
         */
        static List<String> owned = new ArrayList<>();

        @Implementation
        protected void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
            // Answers at once with the list itself rather than a copy. SKUs added after set-up are
            // therefore seen by the next query, which the broadcast test relies on.
            listener.onQueryInventoryFinished(owned);
        }

        @Implementation
        protected void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
            // Reports a payment for whichever SKU was asked for, at once and without starting any
            // screen, so the unlock happens inside the tap.
            listener.onIabPurchaseFinished(sku, true);
        }
    }

    /**
     * The lock image of the row at that position, taken from the holder the RecyclerView has laid
     * out for it.
     */
    private static View lock(Activity ghosts, int position) {
        return item(ghosts, R.id.recyclerview_ghost, position, R.id.imageViewLock);
    }

    /**
     * The row's ghost image. tap asserts that a click listener answered it.
     */
    private static View ghost(Activity ghosts, int position) {
        return item(ghosts, R.id.recyclerview_ghost, position, R.id.ImageView_ghost);
    }

    @Test
    public void anUnlockedGhostOpensItsFramesAndLockedOnesShowALock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.buttonStart));
        SelectGhostActivity ghosts = follow(main, SelectGhostActivity.class);
        RecyclerView list = (RecyclerView) ghosts.findViewById(R.id.recyclerview_ghost);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is the ghost that the first start unlocks, and row 1 is still locked.
        assertEquals(View.GONE, lock(ghosts, 0).getVisibility());
        assertEquals(View.VISIBLE, lock(ghosts, 1).getVisibility());
        // A holder that showed the free ghost shows the lock again for a locked one.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding the same holder to row 2 checks that the adapter sets the lock's visibility on
        // every bind, instead of keeping the GONE left by row 0.
        list.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageViewLock).getVisibility());
        // Binds the holder back to row 0 so that the tap below reaches the free ghost again.
        list.getAdapter().bindViewHolder(holder, 0);

        tap(ghost(ghosts, 0));
        // The chosen position travels as the int extra "ghost". The default of -1 would reveal a
        // missing extra.
        assertEquals(0, shadowOf(ghosts).getNextStartedActivity().getIntExtra("ghost", -1));
        tap(ghosts.findViewById(R.id.textViewBack));
        assertTrue(ghosts.isFinishing());
    }

    @Test
    public void aLockedGhostIsNotBoughtFromTheStandIn() {
        // Without PaidStore, the IabHelper in use reports every purchase as unpaid.
        SelectGhostActivity ghosts = Robolectric.buildActivity(SelectGhostActivity.class).setup().get();
        tap(ghost(ghosts, 1));
        // Runs what the app posted on the main looper over the next second, so its answer to the
        // unpaid purchase is shown before the toast is read.
        idle(1);
        assertEquals("This ghost was not bought", ShadowToast.getTextOfLatestToast());
        // An unpaid purchase stores nothing, leaves the lock in place and opens no screen.
        assertFalse(preferences.getGhostUnlock(1));
        assertEquals(View.VISIBLE, lock(ghosts, 1).getVisibility());
        assertNull(shadowOf(ghosts).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PaidStore.class)
    public void aPaidGhostIsStoredItsLockExplodesAndItOpens() {
        PaidStore.owned = new ArrayList<>();
        SelectGhostActivity ghosts = Robolectric.buildActivity(SelectGhostActivity.class).setup().get();
        tap(ghost(ghosts, 1));
        // The unlock is stored within the tap, because the purchase answer comes back
        // synchronously.
        assertTrue(preferences.getGhostUnlock(1));
        // The lock still shows right after the purchase and is hidden only once two seconds of
        // looper time have run, so the app delays hiding it.
        assertEquals(View.VISIBLE, lock(ghosts, 1).getVisibility());
        idle(2);
        assertEquals(View.GONE, lock(ghosts, 1).getVisibility());
        tap(ghost(ghosts, 1));
        assertEquals(SelectFrameActivity.class.getName(), shadowOf(ghosts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PaidStore.class)
    public void ownedGhostsAreRestoredAtSetUpAndOnTheBroadcast() {
        PaidStore.owned = new ArrayList<>();
        // Filled before the activity is built, so the query made during set-up already finds this
        // SKU, which the test pairs with ghost 1.
        PaidStore.owned.add("ghost_zombies");
        ActivityController<SelectGhostActivity> controller = Robolectric.buildActivity(SelectGhostActivity.class).setup();
        SelectGhostActivity ghosts = controller.get();
        assertTrue(preferences.getGhostUnlock(1));
        assertEquals(View.GONE, lock(ghosts, 1).getVisibility());

        // Added to the very list the shadow hands out, so only a new query will see it.
        PaidStore.owned.add("ghost_deadmen");
        Intent updated = new Intent(IabBroadcastReceiver.ACTION);
        // The purchases-updated action reaches the activity's receiver, and the query that follows
        // unlocks ghost 2 once the looper has run.
        ghosts.sendBroadcast(updated);
        idle(2);
        assertTrue(preferences.getGhostUnlock(2));
        assertEquals(View.GONE, lock(ghosts, 2).getVisibility());

        // Once the activity is destroyed, the same broadcast unlocks nothing: ghost 3 stays
        // locked.
        controller.destroy();
        PaidStore.owned.add("ghost_hitting");
        RuntimeEnvironment.getApplication().sendBroadcast(updated);
        idle(1);
        assertFalse(preferences.getGhostUnlock(3));
    }
}
