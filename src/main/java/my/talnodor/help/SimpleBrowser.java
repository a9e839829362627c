/*
 * Opens the page given by the launching intent's data string in a web view whose client copies
 * each finished page's title onto this activity.
 */
package my.talnodor.help;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import my.talnodor.Id;
import my.talnodor.LayoutIds;

public class SimpleBrowser extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.simple_browser);
		WebView webView = (WebView) findViewById(Id.webView);
		webView.setWebViewClient(new TitleWebViewClient(this, webView));
		webView.loadUrl(getIntent().getDataString());
	}
}
