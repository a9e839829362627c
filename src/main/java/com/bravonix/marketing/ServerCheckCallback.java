/*
 * Polling condition that treats the server as reached once getRefCode returns without
 * NeverLinkedException, and then calls shareInvitation. If shareInvitation itself throws
 * NeverLinkedException, the stack trace is printed and nothing is shared. cannotReachServer is its
 * error text.
 */
package com.bravonix.marketing;

import com.torsavex.NeverLinkedException;

class ServerCheckCallback implements my.talnodor.common.e.PollingCondition {
    final AccountActivity activity;

    ServerCheckCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        try {
            activity.shareInvitation();
        } catch (NeverLinkedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFinished() {
        try {
            activity.getTorsavexClient().getRefCode();
            return true;
        } catch (NeverLinkedException e) {
            // ignore.
        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(StringResources.cannotReachServer);
    }
}
