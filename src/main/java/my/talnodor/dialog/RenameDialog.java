/*
 * Asks for a new name for one file in the same directory, keeping its extension, and reports old
 * and new files through RenameCallback. setFile must run before any validation or confirm, as both
 * dereference file.
 */
package my.talnodor.dialog;

import android.content.Context;

import java.io.File;

import my.talnodor.StringResIds;
import my.talnodor.paths.ValidationResult;
import my.talnodor.common.io.FileUtils;

public class RenameDialog extends TextInputDialog {

	private TextInputListener callback = new RenameCallback(this);
	File file;
	FileRenameListener renameListener;
	
	public RenameDialog(Context context) {
		super(context);
		setupView();
	}
	
	private void setupView() {
		setListener(callback);
		
		setTitle(StringResIds.rename);
	}

	@Override
	protected ValidationResult validate(String input) {
		boolean isValid = true;
		File f = resolveTarget(input);
		
		boolean emptyCheck = input.length() == 0;
		// An unchanged name is invalid but, like empty input, gets no message.
		boolean renameCheck = !f.getAbsolutePath().equals(file.getAbsolutePath());
		boolean entryExists = false;
		if (renameCheck) {
			entryExists = f.exists();
		}
		boolean pathTooLong = 
			FileUtils.isPathTooLong(f.getAbsolutePath());
		
		if (emptyCheck || !renameCheck || entryExists || pathTooLong) {
			isValid = false;
		}
		String message = "";
		if (!emptyCheck && entryExists) {
			message = getContext().getString(StringResIds.nameInUse);
		}
		// A too-long path replaces the name-in-use message.
		if (pathTooLong) {
			message = getContext().getString(StringResIds.fileNameTooLong);
		}
		
		return new ValidationResult(isValid, message);
	}

	@Override
	protected String getInputText() {
		return super.getInputText().trim();
	}

	public void setFile(File f) {
		file = f;
		setInputText(displayName(f));
	}

	protected String displayName(File f) {
		String dotted = f.getName();
		return FileUtils.getFileName(dotted, false);
	}

	public void setRenameListener(FileRenameListener fileRenameListener) {
		renameListener = fileRenameListener;
	}

	/**
	 * Goes through setFile so subclass overrides also apply.
	 */
	public void setFilePath(String path) {
		setFile(new File(path));
	}

	protected File resolveTarget(String input) {
		File parent = file.getParentFile();
		String extension = FileUtils.getExtension(file.getName());
		// Input and extension are joined directly with no separator added here: "b" for the file
		// /n/a gives /n/b followed by whatever FileUtils.getExtension returned.
		return new File(parent, input + extension);
	}
}
