package my.talnodor;

import android.content.DialogInterface;

/**
 * Button listener that cancels the dialog, so any cancel listener on it also runs.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
    final Talnodor activity;

    DismissClickListener2(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
