/*
 * Polling condition that counts as finished once getExpireTime returns without
 * NeverLinkedException, and then shows the invitation code dialog. While the client stays
 * unlinked, isFinished returns false, and the error message is the cannotReachServer string.
 */
package com.bravonix.marketing;

import com.torsavex.NeverLinkedException;

class InvitationDialogCallback implements my.talnodor.common.e.PollingCondition {
    final AccountActivity activity;

    InvitationDialogCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.invitationCodeDialog.show();
    }

    @Override
    public boolean isFinished() {
        try {
            activity.getTorsavexClient().getExpireTime();
            return true;
        } catch (NeverLinkedException e) {
            // Ignore.
        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(StringResources.cannotReachServer);
    }
}
