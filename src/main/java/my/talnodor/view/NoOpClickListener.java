/*
 * A click listener that ignores every click while holding its overlay.
 */
package my.talnodor.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final TouchDrawOverlayView overlay;

	NoOpClickListener(TouchDrawOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// no op
	}
}
