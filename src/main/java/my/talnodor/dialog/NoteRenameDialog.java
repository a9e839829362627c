/*
 * Renames a note: the current file and every resolved target are wrapped in NoteFile, so
 * validation and the rename listener see NoteFile objects.
 */
package my.talnodor.dialog;

import android.content.Context;

import java.io.File;

import my.talnodor.newnote.NoteFile;

public class NoteRenameDialog extends RenameDialog {

	public NoteRenameDialog(Context context) {
		super(context);
	}

	@Override
	public void setFile(File f) {
		super.setFile(new NoteFile(f));
	}

	@Override
	protected File resolveTarget(String input) {
		return new NoteFile(super.resolveTarget(input));
	}

	
}
