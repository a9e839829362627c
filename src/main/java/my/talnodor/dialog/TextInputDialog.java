/*
 * Base dialog for one line of text input with confirm and cancel buttons and an error line.
 * Subclasses override validate and getInputText; updateConfirmState enables confirm only when
 * validate accepts the current text and otherwise shows its message. Confirm and cancel pass
 * getInputText to the listener, if any, and then dismiss.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.paths.ValidationResult;

public class TextInputDialog extends Dialog implements View.OnClickListener {

	private TextWatcher watcher = new InputTextWatcher(this);
	private Button confirmButton;
	private Button cancelButton;
	private EditText inputField;
	private TextView errorView;
	private TextInputListener listener;
	
	public TextInputDialog(Context context) {
		// setupView runs inside this constructor, before any subclass field initializers, so a
		// subclass sets its listener in its own constructor body.
		super(context);
		setupView();
	}
	
	private void setupView() {
		setContentView(LayoutIds.text_input_dialog);
		// Keeps the soft keyboard shown whenever the dialog window has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		bindViews();
		bindListeners();
	}
	
	private void bindViews() {
		confirmButton = (Button) findViewById(Id.btnConfirm);
		cancelButton = (Button) findViewById(Id.btnCancel);
		inputField = (EditText) findViewById(Id.inputEditText);
		errorView = (TextView) findViewById(Id.errorMessage);
	}

	private void bindListeners() {
		inputField.addTextChangedListener(watcher);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void confirm() {
		if (listener != null) {
			String inputText = getInputText();
			listener.onConfirm(inputText);
		}
		dismiss();
	}


	private void cancelInput() {
		if (listener != null) {
			String inputText = getInputText();
			listener.onCancel(inputText);
		}
		dismiss();
	}

	/**
	 * Package-private so other classes in this package can re-run validation.
	 */
	final void updateConfirmState() {
		ValidationResult validation = validate(getInputText());
		if (validation.isValid) {
			confirmButton.setEnabled(true);
			errorView.setText("");
		} else {
			confirmButton.setEnabled(false);
			errorView.setText(validation.message);
		}
	}

	protected String getInputText() {
		return inputField.getText().toString();
	}
	
	protected ValidationResult validate(String input) {
		return new ValidationResult(true, "");// Should always pass validation
	}

	public void setListener(TextInputListener listener) {
		this.listener = listener;
	}

	public void setInputText(String text) {
		inputField.setText(text);
		// Places the cursor after the new text; text must not be null.
		inputField.setSelection(text.length());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Id.btnConfirm) {
			confirm();
		} else if (v.getId() == Id.btnCancel) {
			cancelInput();
		}
	}
}
