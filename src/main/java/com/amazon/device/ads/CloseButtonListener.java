package com.amazon.device.ads;

import android.view.View;

/**
 * Closes the browser by finishing its Activity.
 */
class CloseButtonListener implements View.OnClickListener {
    /**
     * Instance of the outer-class owning this CloseButtonListener instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    CloseButtonListener(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.activity.finish();
    }
}
