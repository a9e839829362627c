package my.talnodor;

import android.content.Intent;

/**
 * Runnable that rebuilds the share intent from the activity's current state and hands it to the
 * action bar's share provider.
 */
class ShareIntentUpdater implements Runnable {
    final Talnodor activity;

    ShareIntentUpdater(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        Intent intent=activity.createShareIntent();
        activity.shareProvider.setShareIntent(intent);
    }
}
