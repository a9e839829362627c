/*
 * Keeps an InAppBrowser's back and forward arrow images in step with the WebView history, shows
 * load errors as a short toast, and sends certain URL schemes to the system instead of loading
 * them. Arrow images are decoded from AssetPackage file paths on each page event. The forward
 * arrow is dimmed when a load starts, and both arrows are set from canGoBack and canGoForward when
 * it finishes.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class BrowserWebViewClient extends WebViewClient {
    /**
     * Instance of the outer-class owning this BrowserWebViewClient instance.
     * @see InAppBrowser
     */
    final InAppBrowser owner;

    BrowserWebViewClient(final InAppBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // A first page, with no history behind it, gets the dimmed left arrow.
        if (view.canGoBack()) {
            owner.backButton.setImageBitmap(BitmapFactory.decodeFile(AssetPackage
                    .getInstance()
                    .getFilePath("amazon_ads_leftarrow.png")));
        } else {
            owner.backButton.setImageBitmap(BitmapFactory.decodeFile(AssetPackage
                    .getInstance()
                    .getFilePath("amazon_ads_unleftarrow.png")));
        }
        if (view.canGoForward()) {
            owner.forwardButton.setImageBitmap(BitmapFactory.decodeFile(AssetPackage
                    .getInstance()
                    .getFilePath("amazon_ads_rightarrow.png")));
        } else {
            owner.forwardButton.setImageBitmap(BitmapFactory.decodeFile(AssetPackage
                    .getInstance()
                    .getFilePath("amazon_ads_unrightarrow.png")));
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Forward is dimmed at every start, and onPageFinished lights it again only if
        // canGoForward allows.
        owner.forwardButton.setImageBitmap(BitmapFactory.decodeFile(AssetPackage.getInstance().getFilePath(
                "amazon_ads_unrightarrow.png")));
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The WebView's context is cast to Activity, so the WebView must have been created with an
        // Activity context.
        Toast.makeText((Activity) view.getContext(), "MRAID error: " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean overrideUrlLoading = false;
        // A null URL returns false, which leaves the load to the WebView.
        if (url == null) {
            return overrideUrlLoading;
        }

        // Hand special URLs, such as tel: links, to the system.
        if (url.startsWith("market:") || url.startsWith("tel:") || url.startsWith("voicemail:") || url.startsWith("sms:") || url.startsWith("mailto:")
                || url.startsWith("geo:") || url.startsWith("google.streetview:")) {
            // A matching link such as tel: or mailto: opens through an ACTION_VIEW intent from the
            // owner's activity. Returning true keeps the WebView from loading it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.activity.startActivity(i);
            overrideUrlLoading = true;
        }

        // Any other scheme, such as http:, returns false, so the WebView loads it in place.
        return overrideUrlLoading;
    }
}
