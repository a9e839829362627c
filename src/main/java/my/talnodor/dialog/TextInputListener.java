/*
 * Receives the dialog's text, as returned by getInputText, on confirm or cancel.
 */
package my.talnodor.dialog;

public interface TextInputListener {

	void onConfirm(String inputText);

	void onCancel(String inputText);

}
