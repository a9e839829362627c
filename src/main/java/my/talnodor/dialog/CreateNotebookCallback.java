/*
 * Creates a notebook folder when the create dialog is confirmed, tells the dialog's created
 * listener on success and shows a long toast on failure.
 */
package my.talnodor.dialog;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import my.talnodor.StringResIds;

class CreateNotebookCallback implements TextInputListener {

	final CreateNotebookDialog dialog;

	CreateNotebookCallback(CreateNotebookDialog createNotebookDialog) {
		dialog = createNotebookDialog;
	}

	@Override
	public void onCancel(String inputText) {
	}

	@Override
	public void onConfirm(String inputText) {
		File newFile = new File(dialog.parent.getDirectory(), inputText);
		// mkdir makes a single directory, so it fails if the name already exists or the parent
		// directory is missing.
		boolean success = newFile.mkdir();
		if (success && dialog.createdListener != null) {
			dialog.createdListener.onCreated(newFile);
		}
		
		if (!success) {
			Context context = dialog.getContext();
			Toast.makeText(context, StringResIds.notebookCreationFailed, Toast.LENGTH_LONG).show();
		}
		// Runs whether or not creation succeeded.
		dialog.setInputText("");
	}
		
}
