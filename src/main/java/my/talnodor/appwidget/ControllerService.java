/*
 * Handles intents sent by widget clicks and by the configuration screen. It decodes the widget URI
 * from the intent data, saves the new folder or page step in PageStore, then starts the Updater
 * for that widget.
 */
package my.talnodor.appwidget;

import android.app.IntentService;
import android.content.Intent;

/**
 * Manage state.
 */
public class ControllerService extends IntentService {
	
    public ControllerService() {
		super("ControllerService");
	}
    
    /**
     * The order matters: setFolderPath resets the page to 0, so a step sent together with a folder
     * applies from page 0.
     */
    private void applyState(int widgetId, String folderPath, int action) {
		PageStore pageStore = new PageStore(this, widgetId);
		if (folderPath != null) {
			pageStore.setFolderPath(folderPath);
		}
		if (action != 0) {
			pageStore.advancePage(action);
		}
	}
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	WidgetUri widgetUri = new WidgetUri(intent);
		applyState(widgetUri.widgetId, widgetUri.folderPath, widgetUri.pageAction);
		TalnodorAppWidgetProvider.startUpdater(this, widgetUri.widgetId);
    }
}
