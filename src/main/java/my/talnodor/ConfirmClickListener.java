/*
 * Dialog button handler that turns element listening back on, the same effect CancelListener has
 * when a dialog is cancelled.
 */
package my.talnodor;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    ConfirmClickListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setElemListening(true);
    }
}
