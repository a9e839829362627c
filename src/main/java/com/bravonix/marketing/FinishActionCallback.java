package com.bravonix.marketing;

/**
 * Turns a licence-change notification into a UI refresh post.
 */
class FinishActionCallback implements ActionCallback {
    final AccountActivity activity;

    FinishActionCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.postRefresh();
    }
}
