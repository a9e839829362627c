/*
 * On confirm, resolves the target through the dialog, so subclass overrides apply, and reports old
 * and new files to the rename listener without renaming anything itself.
 */
package my.talnodor.dialog;

import java.io.File;

class RenameCallback implements TextInputListener {
	final RenameDialog dialog;

	RenameCallback(RenameDialog renameDialog) {
		dialog = renameDialog;
	}

	@Override
	public void onCancel(String inputText) {
	}

	@Override
	public void onConfirm(String inputText) {
		File newFile = dialog.resolveTarget(inputText);
		if (dialog.renameListener != null) {
			dialog.renameListener.onRenamed(dialog.file, newFile);
		}
	}
}
