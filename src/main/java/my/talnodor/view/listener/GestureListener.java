package my.talnodor.view.listener;

import android.view.GestureDetector;

/**
 * A gesture listener whose subclasses act only while it is unlocked; nothing in this code locks it.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Subclasses check this before acting. This class itself never reports locked.
	 */
	public boolean isLocked() {
		return false;
	}
}
