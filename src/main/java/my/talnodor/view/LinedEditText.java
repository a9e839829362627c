/*
 * Edit text that paints ruled lines behind its text: onDraw draws the RuledLinesDrawable before
 * the superclass so the text lands on top, and each constructor calls setup to create the lines
 * and install the editable factory.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import my.talnodor.graphics.RuledLinesDrawable;
import my.talnodor.text.editable.EditableFactoryInstaller;

public class LinedEditText extends EditText {

	RuledLinesDrawable lines;

	public LinedEditText(Context context) {
		super(context);
		setup();
	}

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		lines = new RuledLinesDrawable(this);
		EditableFactoryInstaller.install(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		lines.draw(canvas);
		super.onDraw(canvas);
	}

	public void setLinesColor(int color) {
		lines.setLineColor(color);
	}

}
