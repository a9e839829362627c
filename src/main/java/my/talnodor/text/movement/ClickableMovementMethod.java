/*
 * Extends arrow-key movement so that lifting a finger on a clickable span runs that span's click
 * and consumes the touch; every other event gets the default cursor handling. One lazily created
 * instance is shared.
 */
package my.talnodor.text.movement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement for editable text that also runs the click span under a tap.
 */
public class ClickableMovementMethod extends ArrowKeyMovementMethod {
	private static ClickableMovementMethod instance;

	public static MovementMethod getInstance() {
		if (instance == null) instance = new ClickableMovementMethod();
		return instance;
	}

	/** The character offset under the touch, or -1 when the view has no layout. */
	public static int findOffset(TextView widget, Spannable text, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) return -1;
		// Touch coordinates are in view space, and removing padding while adding scroll gives
		// layout space: x 50 with 10 px left padding and no scroll becomes 40.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		return layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int offset = findOffset(widget, buffer, event);
			if (offset >= 0) {
				ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
				if (spans.length != 0) {
					// Only the first span covering the offset is clicked.
					spans[0].onClick(widget);
					return true;
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
