package my.talnodor.service;

import android.app.IntentService;
import android.content.Intent;

import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.notebookindex.NoteIndex;

/**
 * Brings the note index in line with the note files on storage: finds added and removed files,
 * reindexes them and tells the resumed activity (change_detected, then updated with the progress,
 * 100 at the end). One job at a time, since NoteIndex keeps the found changes in fields.
 */
public class FileIndexSyncService extends IntentService {
	static final String CHANGE_DETECTED = "my.talnodor.service.FileIndexSyncService.change_detected";
	static final String UPDATED = "my.talnodor.service.FileIndexSyncService.updated";
	static final String PROGRESS = "my.talnodor.service.FileIndexSyncService.updating.progress";

	public FileIndexSyncService() {
		super("FileIndexSyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		NoteIndex index = NoteIndex.getInstance(this);
		// When no change is found, nothing is broadcast and the widgets are not refreshed.
		if (index.findChanges(this)) {
			sendBroadcast(new Intent(CHANGE_DETECTED));
			index.reindex(this);
			// reindex reports no progress when files were only removed, so the end is sent here.
			sendBroadcast(new Intent(UPDATED).putExtra(PROGRESS, 100));
			// Widgets are refreshed only after the reindex and the final progress broadcast.
			TalnodorAppWidgetProvider.sendForceUpdate(this);
		}
	}
}
