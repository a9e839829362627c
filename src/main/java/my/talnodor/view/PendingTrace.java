package my.talnodor.view;

import android.graphics.Rect;
import android.os.SystemClock;

/**
 * <p>
 * This encapsulates a piece of indexed trace ready to be sent to
 * {@link TouchDrawOverlayView#touchDrawListener}.
 * 
 */
class PendingTrace {
	final TouchDrawOverlayView overlay;
	/**
	 * <p>
	 * The start index of this specific trace at the time it is added.
	 */
	int startIndex;
	/**
	 * <p>
	 * The end index of this specific trace at the time it is added.
	 */
	int endIndex;
	boolean finished;
	/**
	 * Passed to the listener when this pending trace is finished.
	 */
	boolean immediate;
	int left;
	int top;
	int right;
	int bottom;

	/**
	 * <p>
	 * System time when this trace was created.
	 */
	long startTime;

	private final Runnable finisher;

	PendingTrace(TouchDrawOverlayView overlay,
			int startIndex, int endIndex, int left, int top, int right,
			int bottom) {
		this.overlay = overlay;
	    finished = false;
		immediate = false;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// Uptime does not move back when the wall clock is changed.
		startTime = SystemClock.uptimeMillis();
		finisher = new PendingTraceFinisher(this);
	}

	PendingTrace(TouchDrawOverlayView overlay, int begin, int end, Rect bound) {
		this.overlay = overlay;
		this.startIndex = begin;
		this.endIndex = end;
		setBounds(bound);
		finished = false;
		immediate = false;
		startTime = SystemClock.uptimeMillis();
		finisher = new PendingTraceFinisher(this);
	}

	public void setBounds(Rect bound) {
		this.left = bound.left;
		this.right = bound.right;
		this.top = bound.top;
		this.bottom = bound.bottom;
	}

	/**
	 * <p>
	 * Sets {@link #immediate} and runs the finisher.
	 */
	void finish(boolean immediate) {
		this.immediate = immediate;
		finisher.run();
	}

	@Override
	public String toString() {
		return startIndex + "-->" + endIndex + "("
				+ left + "," + top + "," + right + "," + bottom + ")";
	}
}
