/*
 * WebChromeClient for an MRAID view that logs JavaScript alert messages at debug level.
 */
package com.amazon.device.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MraidChromeClient extends WebChromeClient {

	final MraidView mraidView;

	protected MraidChromeClient(MraidView mraidView) {
		this.mraidView = mraidView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AdLog.logDebug("MraidView", message);
		// Returning false leaves the WebView to handle the alert in its default way.
		return false;
	}
}
