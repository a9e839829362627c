package my.talnodor;

import my.talnodor.view.ActionCallback;

/**
 * Re-applies the current font to the selection when the action fires.
 */
class ReloadHandler implements ActionCallback {
    final Talnodor activity;

    ReloadHandler(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onAction() {
        this.activity.applyFontToSelection();
    }
}
