package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

import my.talnodor.StringResIds;

class PanTouchListener implements View.OnTouchListener {
	final WhiteboardOverlayView overlay;

	/**
	 * <p>
	 * X position where the finger went down.
	 */
	float downX;
	/**
	 * <p>
	 * The offset x when we started this dragging.
	 */
	private float startOffset;
	boolean dragging;

	PanTouchListener(WhiteboardOverlayView overlay) {
		this.overlay = overlay;
		dragging = false;
	}

	/**
	 * <p>
	 * Sets the pressed state of this pan hand.
	 * 
	 * @param dragging true if it is pressed, false otherwise.
	 */
	private void setHandPressed(View v, boolean dragging) {
		v.setPressed(dragging);
		if (overlay.hintText != null) {
			if (dragging) {
				overlay.hintText.setText(StringResIds.pleaseDrag);
			}
			overlay.hintText.setVisibility(dragging ? View.VISIBLE
					: View.INVISIBLE);

			overlay.buttonsArea
					.setVisibility(dragging ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;

			downX = x;

			setHandPressed(v, true);
			break;

		// ACTION_UP falls through to ACTION_MOVE so that the final position is applied.
		case MotionEvent.ACTION_UP:
			setHandPressed(v, false);
			// fall through

		case MotionEvent.ACTION_MOVE:

			// The first move after a down captures the offset. The pan is the finger's travel plus
			// that starting offset.
			if (!dragging) {
				dragging = true;
				startOffset = overlay.getOffsetX();
			}

			if (dragging) {
				overlay.setOffset(x + startOffset - downX, 0f);
				overlay.setInputDisabled(true);
				overlay.invalidate();
			}

			break;
		}

		return dragging;
	}
}
