package my.talnodor.text.editable;

import android.text.SpannableStringBuilder;

/**
 * The editable text of a note view and of note texts.
 */
public class EditableText extends SpannableStringBuilder {
	/**
	 * Copies the given text and its spans into a new buffer that this object owns.
	 */
	public EditableText(CharSequence text) {
		super(text);
	}
}
