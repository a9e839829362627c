// Stand-in for the maker's Play billing helper (com.talnodor.common.playbilling.PlayBillingHelper,
// shaped like Google's IAB v3 IabHelper). There is no Play store here: setup succeeds, the
// inventory is empty and every purchase flow ends unpaid. Listeners are called later on the main
// thread, never inside the call. Only a test's own call to recordPurchase owns a sku.
package com.talnodor.common.playbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PlayBillingHelper {
    private static final Set<String> owned = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlayBillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: from now on the inventory holds the sku. */
    public static synchronized void recordPurchase(String sku) {
        owned.add(sku);
    }

    /** For tests only: the inventory is empty again. */
    public static synchronized void clearPurchases() {
        owned.clear();
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK));
            }
        });
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    public void queryInventory(final OnQueryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        synchronized (PlayBillingHelper.class) {
            inventory.skus.addAll(owned);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryFinished(new BillingResult(BillingResult.OK), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final OnPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED), null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
