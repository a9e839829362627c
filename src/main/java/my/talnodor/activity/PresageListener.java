package my.talnodor.activity;

import io.presage.IADHandler;

/**
 * Receives the answer to the interstitial the free edition asks Presage for.
 */
class PresageListener implements IADHandler {
    final TalnodorBaseActivity activity;

    PresageListener(TalnodorBaseActivity activity) {
        this.activity=activity;
    }

    /**
     * No interstitial came back; nothing is shown and the activity is left as it was.
     */
    @Override
    public void onAdNotFound() {
    }
}
