package my.talnodor.appwidget;

import android.content.Intent;
import android.net.Uri;

public class WidgetUri {
	public int widgetId;
	public String folderPath;
	public int pageAction;
	public WidgetUri(int widgetId, int action) {
	    this(widgetId, null, action);
    }
	public WidgetUri(int widgetId, String folderPath) {
	    this(widgetId, folderPath, 0);
    }
	private WidgetUri(int widgetId, String folderPath, int action) {
	    this.widgetId = widgetId;
	    this.folderPath = folderPath;
	    this.pageAction = action;
    }
	public WidgetUri(Intent intent) {
		// Parsing expects the id as the first path segment and a numeric p parameter; a missing p
		// makes Integer.parseInt throw.
		parseUri(intent.getData());
    }
	private Uri buildUri() {
	    String uriStr = "";
		String theHost = "talnodor";
		uriStr += theHost + "/";
		uriStr += widgetId + "/";
		String extra = "?";
		if (folderPath != null) {
			// Uri.encode escapes slashes and other reserved characters, so the whole path stays
			// one query value.
			extra += "f=" + Uri.encode(folderPath) + "&"; 
		}
		extra += "p=" + Uri.encode("" + pageAction);
		return Uri.parse("widget://" + uriStr + extra);
    }
	private void parseUri(Uri uri) {
	    widgetId = Integer.parseInt(uri.getPathSegments().get(0));
	    folderPath = uri.getQueryParameter("f");
	    pageAction = Integer.parseInt(uri.getQueryParameter("p"));
    }
	public void applyTo(Intent intent) {
		Uri uri = buildUri();
		intent.setData(uri);
    }
}
