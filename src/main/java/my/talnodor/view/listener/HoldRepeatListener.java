package my.talnodor.view.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Runs onRepeat() once on touch down, then again and again while the view is held, until the touch
 * ends.
 */
public abstract class HoldRepeatListener implements View.OnTouchListener, Runnable {
	/**
	 * Milliseconds. A 1 s hold runs onRepeat at 0, 400, 500 and so on up to 1000, eight calls in
	 * all.
	 */
	private static final int FIRST_DELAY = 400;
	private static final int REPEAT_DELAY = 100;
	private View heldView;

	protected abstract void onRepeat();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any repeat left from an earlier touch, since this one runnable serves only
			// one held view at a time.
			stop();
			heldView = v;
			onRepeat();
			v.postDelayed(this, FIRST_DELAY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stop();
			break;
		}
		// The view still handles the touch itself, so its pressed state shows.
		return false;
	}

	private void stop() {
		if (heldView != null) {
			// The callback is removed from the view it was posted on; removing it elsewhere would
			// not cancel it.
			heldView.removeCallbacks(this);
			heldView = null;
		}
	}

	@Override
	public void run() {
		// A run already dequeued when stop happens finds heldView null and does nothing.
		if (heldView != null) {
			onRepeat();
			heldView.postDelayed(this, REPEAT_DELAY);
		}
	}
}
