package com.amazon.device.ads;

import android.view.View;

/**
 * Steps the browser back only when there is history to go back to.
 */
class BackButtonListener implements View.OnClickListener {
    /**
     * Instance of the outer-class owning this BackButtonListener instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    BackButtonListener(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }
    }
}
