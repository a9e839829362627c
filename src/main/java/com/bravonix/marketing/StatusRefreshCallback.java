/*
 * ActionCallback that turns each status notification into a call to AccountActivity.postRefresh.
 */
package com.bravonix.marketing;

class StatusRefreshCallback implements ActionCallback {
    final AccountActivity activity;

    StatusRefreshCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.postRefresh();
    }
}
