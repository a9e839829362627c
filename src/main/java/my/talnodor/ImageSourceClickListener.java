/*
 * Handles a choice from the image source dialog, where the chosen row's value in the typed array
 * picks between taking a camera photo and picking an existing image. Both paths start an activity
 * for result on Talnodor, with request code 1 for the camera and 0 for the gallery, so the result
 * handler can tell them apart.
 */
package my.talnodor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import my.talnodor.newnote.noteelem.PhotoElement;

/*package*/ class ImageSourceClickListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	private final TypedArray choices;
	
	ImageSourceClickListener(Talnodor talnodor, TypedArray choices) {
		this.talnodor = talnodor;
		this.choices = choices;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		String choice = choices.getString(id);
		if (choice.equals("camera")) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The target path is kept on the activity before launch so it is still known when the
			// photo result comes back.
			talnodor.attachFileName = PhotoElement.createPhotoPath(talnodor.note.getPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(talnodor.attachFileName)));
			try {
				talnodor.startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(talnodor, StringResIds.noCameraApp, Toast.LENGTH_SHORT).show();
			}
		} else if (choice.equals("picture")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			talnodor.startActivityForResult(intent, 0);
		}
	}
}
