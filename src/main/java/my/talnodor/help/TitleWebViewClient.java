/*
 * Web view client that, each time a page finishes loading, sets the owning browser activity's
 * title to that page's title.
 */
package my.talnodor.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TitleWebViewClient extends WebViewClient {
	
	final SimpleBrowser browser;
	private final WebView webView;
	
	TitleWebViewClient(SimpleBrowser browser, WebView webView) {
		this.browser = browser;
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Reads the title from the stored web view rather than the callback argument;
		// SimpleBrowser passes the same view to both.
		browser.setTitle(webView.getTitle());
	}
}
