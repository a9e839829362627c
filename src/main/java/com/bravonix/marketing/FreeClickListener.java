/*
 * Dialog button listener that opens the urlFree string resource through About.openUrl, for
 * whichever button index is passed.
 */
package com.bravonix.marketing;

import android.content.DialogInterface;

class FreeClickListener implements DialogInterface.OnClickListener {
    final About about;

    FreeClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        about.openUrl(StringResources.urlFree);
    }
}
