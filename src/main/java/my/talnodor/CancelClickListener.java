/*
 * Dialog button handler that cancels its dialog, so any cancel listener set on that dialog runs
 * next.
 */
package my.talnodor;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    CancelClickListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
