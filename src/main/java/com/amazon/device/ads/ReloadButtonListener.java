package com.amazon.device.ads;

import android.view.View;

/**
 * Reloads the current page with no other checks.
 */
class ReloadButtonListener implements View.OnClickListener {
    /**
     * Instance of the outer-class owning this ReloadButtonListener instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    ReloadButtonListener(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.webView.reload();
    }
}
