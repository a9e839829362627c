/*
 * Asks for a notebook name, trimmed of surrounding spaces, and accepts it only when it is
 * non-empty and nothing of that name exists in the notebook list's directory;
 * CreateNotebookCallback does the creation.
 */
package my.talnodor.dialog;

import android.content.Context;

import java.io.File;

import my.talnodor.StringResIds;
import my.talnodor.paths.ValidationResult;
import my.talnodor.paper.NotebookList;

public class CreateNotebookDialog extends TextInputDialog {
	
	private TextInputListener callback = new CreateNotebookCallback(this);
	NotebookList parent;
	FileCreatedListener createdListener;

	public CreateNotebookDialog(Context context, NotebookList nl) {
		super(context);
		setTitle(StringResIds.createNotebook);
		parent = nl;
		// This resolves to the TextInputListener overload of setListener; the FileCreatedListener
		// overload below only sets createdListener.
		setListener(callback);
		setInputText("");
	}
	
	@Override
	protected String getInputText() {
		return super.getInputText().trim();
	}
	
	@Override
	protected ValidationResult validate(String input) {
		File f = new File(parent.getDirectory(), input);
		boolean isValid = false;
		
		String message = "";
		boolean empty = input.length() == 0;
		boolean exists = false;
		// An empty name would resolve to the directory itself, which exists, so the check is
		// skipped and empty input gets no message.
		if (!empty) {
			exists = f.exists();
		}
		if (!empty && !exists) {
			isValid = true;
		} else if (exists) {
			message = getContext().getString(StringResIds.nameInUse);
		}

		return new ValidationResult(isValid, message);
	}

	public void setListener(FileCreatedListener listener) {
		this.createdListener = listener;
	}

}
