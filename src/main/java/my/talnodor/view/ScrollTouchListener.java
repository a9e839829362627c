/*
 * Switches the whiteboard overlay to scrolling mode on any touch event, then returns false so the
 * touched view still handles the event.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final WhiteboardOverlayView overlay;

	ScrollTouchListener(WhiteboardOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		overlay.setMode(WhiteboardOverlayView.Mode.Scrolling);
		return false;
	}
}
