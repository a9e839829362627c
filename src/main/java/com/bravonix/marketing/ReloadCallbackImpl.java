/*
 * ReloadCallback that answers each reload notification by asking AccountActivity to postRefresh.
 */
package com.bravonix.marketing;

class ReloadCallbackImpl implements ReloadCallback {
    final AccountActivity activity;

    ReloadCallbackImpl(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.postRefresh();
    }
}
