/*
 * Dialog button listener that opens the urlUpgrade string resource through About.openUrl, for
 * whichever button was pressed.
 */
package com.bravonix.marketing;

import android.content.DialogInterface;

class UpgradeClickListener implements DialogInterface.OnClickListener {
    final About about;

    UpgradeClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        about.openUrl(StringResources.urlUpgrade);
    }
}
