/*
 * Handles taps on the configuration message by passing the owner's current folder path to
 * openNoteFile, which stores it for the widget.
 */
package my.talnodor.appwidget;

import android.view.View;

/**
 * Select the current folder for the widget.
 */
class ConfigureClickListener implements View.OnClickListener {
	
	final TalnodorAppWidgetConfigure owner;
	
	ConfigureClickListener(TalnodorAppWidgetConfigure owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.openNoteFile(owner.currentFolder.getDirectory().getAbsolutePath());
	}
}
