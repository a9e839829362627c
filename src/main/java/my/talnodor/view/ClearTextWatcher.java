package my.talnodor.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of an EditTextWithClear after each edit.
 */
class ClearTextWatcher implements TextWatcher {
	final EditTextWithClear editText;

	ClearTextWatcher(EditTextWithClear editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including text set by code, so the icon is updated for more
		// than typing.
		editText.updateClearIcon();
	}
}
