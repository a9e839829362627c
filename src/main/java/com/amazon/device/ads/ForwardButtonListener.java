package com.amazon.device.ads;

import android.view.View;

/**
 * Steps the browser forward only when there is forward history.
 */
class ForwardButtonListener implements View.OnClickListener {
    /**
     * Instance of the outer-class owning this ForwardButtonListener instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    ForwardButtonListener(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.webView.canGoForward()) {
            owner.webView.goForward();
        }
    }
}
