/*
 * Dialog button handler that sets the activity's discardOnExit flag and then finishes it, so the
 * flag is already true when finishing begins.
 */
package my.talnodor;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    ExitConfirmListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.discardOnExit=true;
        activity.finish();
    }
}
