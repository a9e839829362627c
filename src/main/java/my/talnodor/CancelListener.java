/*
 * Cancel handler for dialogs that turns element listening back on in the owning Talnodor activity.
 */
package my.talnodor;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final Talnodor activity;

    CancelListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setElemListening(true);
    }
}
