package com.bravonix.marketing;

import android.content.DialogInterface;

/** Dialog listener that does nothing. */
class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignore.
    }
}
