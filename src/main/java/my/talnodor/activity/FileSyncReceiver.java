/*
 * Receiver that passes the sync service's two broadcasts to the base activity: change_detected
 * calls onDocumentChanged, and updated passes its progress extra to onSyncProgress.
 */
package my.talnodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FileSyncReceiver extends BroadcastReceiver {
    final TalnodorBaseActivity activity;

    FileSyncReceiver(TalnodorBaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (action.equals("my.talnodor.service.FileIndexSyncService.change_detected")) {
            activity.onDocumentChanged();
        }
        if (action.equals("my.talnodor.service.FileIndexSyncService.updated")) {
            // A broadcast without the progress extra reports 0.
            int progress=intent.getIntExtra("my.talnodor.service.FileIndexSyncService.updating.progress", 0);
            activity.onSyncProgress(progress);
        }
    }
}
