/*
 * Shows an InAppBrowser page's load progress in the hosting Activity's title, replacing
 * "Loading..." with the page URL once loading completes.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    /**
     * Instance of the outer-class owning this BrowserChromeClient instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    BrowserChromeClient(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        Activity myActivity = (Activity) view.getContext();
        myActivity.setTitle("Loading...");
        // WebView progress runs from 0 to 100 and Activity progress from 0 to 10000, so a value of
        // 100 maps to 10000.
        myActivity.setProgress(newProgress * 100);

        if (newProgress == 100) {
            myActivity.setTitle(view.getUrl());
        }
    }
}
