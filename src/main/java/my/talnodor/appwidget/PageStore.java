/*
 * Keeps each widget's folder path and page number in the talnodor_app_widget preferences, keyed by
 * widget id. The configure screen, the controller service and the updater share state through it.
 */
package my.talnodor.appwidget;

import android.content.Context;

import my.talnodor.common.Prefs;
import my.talnodor.paper.NotebookList;

/**
 * Store and find widget state.
 */
public class PageStore {

	private Context context;
	private String widgetKey, pageKey;

	public PageStore(Context context, int widgetId) {
		this.context = context;
		// The folder key is the bare id and the page key has a prefix: widget 7 uses keys 7 and
		// page_number7.
		this.widgetKey = "" + widgetId;
		this.pageKey = "page_number" + widgetId;
	}

	private void savePage(int pageIndex) {
		Prefs.putIntPreference(context, "talnodor_app_widget",
				pageKey, pageIndex);
	}

	public String getFolderPath() {
		// With no stored folder, falls back to NotebookList's start directory.
		return Prefs.getStringPreference(context, "talnodor_app_widget",
				widgetKey, NotebookList.getStartDirectory(context).getAbsolutePath());
	}

	public void advancePage(int diff) {
		// Clamped at 0 only: page 0 with a step of -1 stays 0, and no upper bound is applied here.
		savePage(Math.max(0, getPage() + diff));
	}

	public void setFolderPath(String folderPath) {
		Prefs.putStringPreference(context, "talnodor_app_widget", widgetKey,
				folderPath);
		// A new folder always starts on its first page.
		savePage(0);
	}

	public int getPage() {
		return Prefs.getIntPreference(context, "talnodor_app_widget",
				pageKey, 0);
	}

	public void clearState() {
		Prefs.removePreference(context, "talnodor_app_widget", widgetKey);
		Prefs.removePreference(context, "talnodor_app_widget", pageKey);
	}
}
