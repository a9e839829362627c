package my.talnodor.view;

import android.view.View;

/**
 * <p>
 * Click listener of the whiteboard overlay; it does nothing.
 * 
 */
final class WhiteboardClickListener implements View.OnClickListener {
	final WhiteboardOverlayView overlay;

	WhiteboardClickListener(WhiteboardOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {}
}
