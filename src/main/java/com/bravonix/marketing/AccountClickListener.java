/*
 * Routes clicks on the account screen, by view id, to AccountActivity and About actions: opening
 * URLs, showing the illegal-copy dialog, inviting friends, entering a code or subscribing.
 * Subscribing needs billing setup to have finished, which sets activity.active; until then
 * enablePurchase handles the click instead.
 */
package com.bravonix.marketing;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class AccountClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    private void onSubscribeClick(View v) {
        // The purchase path below relies on a ready billingHelper, so the click is handed to
        // enablePurchase until setup has reported.
        if (!activity.active) {
            activity.enablePurchase(v);
            return;
        }
        if (activity.billingHelper.subscriptionsSupported()) {
            // Buy directly in the free edition; otherwise click the detail view.
            String edition =
                    activity.getString(StringResources.edition).toLowerCase(
                            Locale.US);
            // Any other edition string falls through to the detail view. A successful purchase
            // runs activity.refreshTask through SubscribeFinishedListener.
            if (edition.equals("free")) {
                activity.billingHelper.launchPurchaseFlow(activity, activity.config.skuMonthly,
                        0, new SubscribeFinishedListener(this));
            } else {
                activity.proDetailView.performClick();
            }
        } else {
            Toast.makeText(activity, StringResources.subscriptionNotSupported,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id that matches no branch is ignored.
        if (id == IdResources.viewMySubscription) {
            activity.about.openUrl(StringResources.urlSelf);
        } else if (id == IdResources.permanentBuy) {
            activity.about.openUrl(StringResources.urlUpgrade);
        } else if (id == IdResources.viewDetailNonLicensedPro) {
            activity.illegalCopyDialog.show();
        } else if (id == IdResources.invite) {
            activity.inviteFriends();
        } else if (id == IdResources.inputInvitationCode) {
            activity.askInvitationCode();
        } else if (id == IdResources.subscribe) {
            onSubscribeClick(v);
        }
    }
}
