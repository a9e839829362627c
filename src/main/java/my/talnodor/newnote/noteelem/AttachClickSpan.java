/*
 * Makes a clickable span that starts an ACTION_VIEW intent for an attachment's file. The MIME type
 * comes from the file name's extension, with a catch-all type when none is found. If no app takes
 * the intent, the user sees a short toast.
 */
package my.talnodor.newnote.noteelem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

import my.talnodor.StringResIds;

/**
 * Opens an attached file with an app that views its type.
 */
class AttachClickSpan extends ClickableSpan {
	private final AttachElement element;
	private final Context context;

	AttachClickSpan(AttachElement element, Context context) {
		this.element = element;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		// The element's payload is used as a file-system path.
		File file = new File(element.getPayload());
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		// MimeTypeMap's table is keyed by lower-case extensions, so "JPG" is lowered to "jpg"
		// first; an unknown or empty extension gives null.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// startActivity throws when no app handles the intent; the user gets a short message
			// and the click does nothing else.
			Toast.makeText(context, StringResIds.noImageViewer, Toast.LENGTH_SHORT).show();
		}
	}
}
