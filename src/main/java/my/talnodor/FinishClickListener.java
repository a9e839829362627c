/*
 * Dialog button handler that finishes the owning activity directly, without setting discardOnExit
 * first as ExitConfirmListener does.
 */
package my.talnodor;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    FinishClickListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
