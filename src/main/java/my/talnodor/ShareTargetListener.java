/*
 * Share-target listener whose answer depends only on whether the activity has an export file: a
 * null file gives true, and any file gives false.
 */
package my.talnodor;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final Talnodor activity;

    ShareTargetListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source,
            Intent intent) {
        // consume the event when there is no export file
        return activity.getExportFile()==null;
    }
}
