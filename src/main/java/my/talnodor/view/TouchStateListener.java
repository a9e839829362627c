package my.talnodor.view;

import android.view.MotionEvent;

import my.talnodor.common.view.touch.PointerCountListener;

/**
 * Tracks whether pointers are down. When this changes, the overlay is
 * invalidated; when touching starts, {@link TouchDrawOverlayView#setInputDisabled(boolean)}
 * is called with true.
 */
class TouchStateListener implements PointerCountListener {
	final TouchDrawOverlayView overlay;

	/**
	 * <p>
	 * Touching status of the previous event. Used to detect changes.
	 */
	private boolean touching;

	TouchStateListener(TouchDrawOverlayView overlay) {
		this.overlay = overlay;
		touching = false;
	}

	@Override
	public void onPointerCountChanged(MotionEvent event, int count) {
		// Nothing is tracked while input is disabled, so the saved state may be stale when input
		// is enabled again.
		if (overlay.inputDisabled) return;

		// Only changes between touching and not touching matter, not changes in the pointer count.
		boolean currentlyTouching = count > 0;
		if (currentlyTouching != touching) {
			if (currentlyTouching) {
				overlay.setInputDisabled(true);
			}

			overlay.invalidate();
			touching = currentlyTouching;
		}
	}
}
