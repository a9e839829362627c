/*
 * Pairs a widget view id with the file it shows, for the Updater.
 */
package my.talnodor.appwidget;

import java.io.File;

class ListItem {
	final Updater owner;
	public int viewId;
	public File file;
	ListItem(Updater owner, int viewId, File fileName) {
		this.owner = owner;
		this.viewId = viewId;
		this.file = fileName;
    }
}
