/*
 * An EditText that shows a clear icon as its right compound drawable only while it has text,
 * keeping the other three; setup also attaches a touch listener and a text watcher.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import my.talnodor.DrawableResIds;

public class EditTextWithClear extends EditText {
	/**
	 * Initialised after the super constructor, so resources are available.
	 */
	Drawable clearIcon = this.getResources().getDrawable(DrawableResIds.edittext_clear);
	public EditTextWithClear(Context context) {
		super(context);
		setup();
	}

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		// setCompoundDrawables does not size drawables, so the bounds are set here first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		updateClearIcon();

		this.setOnTouchListener(new EditTextClearTouchListener(this));

		this.addTextChangedListener(new ClearTextWatcher(this));
	}

	final void updateClearIcon() {
		if (this.getText().toString().equals(""))
			this.setCompoundDrawables(this.getCompoundDrawables()[0],
							this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);
		else
			this.setCompoundDrawables(this.getCompoundDrawables()[0],
							this.getCompoundDrawables()[1], clearIcon, this.getCompoundDrawables()[3]);

	}
}
