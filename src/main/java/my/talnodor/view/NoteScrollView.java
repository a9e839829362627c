package my.talnodor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import my.talnodor.DimenIds;

/**
 * ScrollView that keeps focused content above a bottom blocker and tracks whether the soft
 * keyboard shrank it.
 */
public class NoteScrollView extends ScrollView implements ToggleCheck {

	private boolean resizable = true; // soft keyboard toggle check
	private int softkeyHeight;
	private int bottomBlockerHeight = 0;

	public NoteScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readSoftkeyHeight();
	}

	public NoteScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readSoftkeyHeight();
	}

	public NoteScrollView(Context context) {
		super(context);
		readSoftkeyHeight();
	}

	private void readSoftkeyHeight() {
		softkeyHeight = getResources().getDimensionPixelSize(
				DimenIds.softkeyHeightMin);
	}

	@Override
	public boolean check() {
		return !resizable;
	}

	/**
	 * Scroll delta that brings the rect into view, treating the area covered
	 * by the bottom blocker as off screen.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		int delta = 0;

		if (getChildCount() == 0)
			return 0;

		int height = getHeight();
		int screenTop = getScrollY();
		// The blocker area counts as off screen, so rects are scrolled clear of it.
		int screenBottom = screenTop + height - bottomBlockerHeight;

		int fadingEdge = getVerticalFadingEdgeLength();

		// leave room for top fading edge as long as rect isn't at very top
		if (rect.top > 0) {
			screenTop += fadingEdge;
		}

		// leave room for bottom fading edge as long as rect isn't at very
		// bottom
		if (rect.bottom < getChildAt(0).getHeight()) {
			screenBottom -= fadingEdge;
		}

		// This follows the platform ScrollView logic, with the visible bottom reduced by the
		// blocker height.
		if (rect.bottom > screenBottom && rect.top > screenTop) {
			// need to move down to get it in view: move down just enough so
			// that the entire rectangle is in view (or at least the first
			// screen
			// size chunk).

			if (rect.height() > height) {
				// just enough to get screen size chunk on
				delta += (rect.top - screenTop);
			} else {
				// get entire rect at bottom of screen
				delta += (rect.bottom - screenBottom);
			}

			// make sure we aren't scrolling beyond the end of our content
			int bottom = getChildAt(0).getBottom();
			int distanceToBottom = bottom - screenBottom;
			delta = Math.min(delta, distanceToBottom);

		} else if (rect.top < screenTop && rect.bottom < screenBottom) {
			// need to move up to get it in view: move up just enough so that
			// entire rectangle is in view (or at least the first screen size
			// chunk of it).

			if (rect.height() > height) {
				// screen size chunk
				delta -= (screenBottom - rect.bottom);
			} else {
				// entire rect at top
				delta -= (screenTop - rect.top);
			}

			// make sure we aren't scrolling any further than the top our content
			delta = Math.max(delta, -getScrollY());
		}
		return delta;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		boolean widthsSame = (w == oldw);
		// Only a height change larger than the soft-key minimum, with the width unchanged, is
		// treated as the keyboard. Growing means it was hidden, so the view is resizable again.
		boolean heightDiffLarge = Math.abs(h - oldh) > softkeyHeight;
		if (widthsSame && heightDiffLarge) {
			this.resizable = (h > oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBottomBlockerHeight(int height) {
		bottomBlockerHeight = height;
		View child = this.getChildAt(0);
		if (child != null) {
			// Bottom padding of the same height lets the end of the content scroll above the
			// blocker. With no child, only the height is stored.
			child.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
					child.getPaddingRight(), bottomBlockerHeight);
		}
	}

}
