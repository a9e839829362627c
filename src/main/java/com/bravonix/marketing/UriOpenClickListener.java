/*
 * Dialog button listener that hands its fixed Uri and Context to the static About.openUri, so the
 * target is chosen at construction rather than at click time.
 */
package com.bravonix.marketing;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

class UriOpenClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Uri uri;

    UriOpenClickListener(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        About.openUri(context, uri);
    }
}
