/*
 * Dialog button handler that asks another app to display the exported file, using an ACTION_VIEW
 * intent built from the file's URI.
 */
package my.talnodor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class OpenFileClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;
    private final File file;

    OpenFileClickListener(Talnodor activity, File file) {
		this.activity=activity;
		this.file=file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    Uri uri=Uri.fromFile(file);
	    Intent intent=new Intent(
                Intent.ACTION_VIEW, uri);
        // The MIME type follows the export suffix: only exactly ".pdf" gives application/pdf, and
        // every other suffix is sent as an image type.
        if (activity.getExportSuffix().equals(".pdf"))
            intent.setDataAndType(uri, "application/pdf");
        else
            intent.setDataAndType(uri, "image/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity,
                    StringResIds.noImageViewer,
                    Toast.LENGTH_SHORT).show();
        }
	}
}
