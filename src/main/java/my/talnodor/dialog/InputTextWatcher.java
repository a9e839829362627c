/*
 * Listens to a TextInputDialog's edit field and asks the dialog to recheck its confirm state after
 * each change.
 */
package my.talnodor.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Revalidates a TextInputDialog's input after each edit.
 */
class InputTextWatcher implements TextWatcher {
	final TextInputDialog dialog;

	InputTextWatcher(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs once the edit has been applied, so updateConfirmState sees the final text.
		dialog.updateConfirmState();
	}
}
