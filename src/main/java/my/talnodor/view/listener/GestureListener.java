package my.talnodor.view.listener;

import android.view.GestureDetector;

/**
 * A gesture listener that can be locked; subclasses act only while it is unlocked.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private boolean locked;

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
