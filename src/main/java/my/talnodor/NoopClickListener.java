package my.talnodor;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing, so pressing its button only dismisses the dialog as
 * AlertDialog buttons do by default.
 */
class NoopClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    NoopClickListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
