package my.talnodor.text.editable;

import android.text.Editable;
import android.widget.TextView;

/**
 * Makes a text view keep its text as {@link EditableText}.
 */
public class EditableFactoryInstaller {
	/**
	 * One factory serves every installed view, as it keeps no state of its own.
	 */
	private static final Editable.Factory FACTORY = new Editable.Factory() {
		@Override
		public Editable newEditable(CharSequence source) {
			return new EditableText(source);
		}
	};

	public static void install(TextView view) {
		view.setEditableFactory(FACTORY);
	}
}
