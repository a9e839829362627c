/*
 * Keeps the container and content bounds of the last five accepted traces in a ring of reused
 * slots. Once five are stored, each new trace runs three checks over all five slots in a fixed
 * order: bottom, then base, then height. At most one habit is reported to the listener per trace.
 * After a report, collection restarts, so five fresh traces are needed before the next check. The
 * baseline used by every check is one third of the container height above its bottom.
 */
package my.talnodor.help;

import android.graphics.Rect;
import android.graphics.RectF;

import my.talnodor.graphics.trace.Trace;

public class WritingHabbitChecker {

	public enum BadHabbit {
		WRONG_BASE, BOTTOM, WRONG_HEIGHT
	}

	/**
	 * Parallel rings indexed by the same slot; the rects are reused through set() instead of being
	 * reallocated.
	 */
	private RectF[] boxes = new RectF[5];

	private Rect[] containers = new Rect[5];

	private int index = 0;

	/**
	 * Set when slot 4 is written; because reset also returns index to 0, all five slots are
	 * overwritten before this becomes true again.
	 */
	private boolean full = false;

	private BadHabbitListener listener;

	public WritingHabbitChecker(BadHabbitListener listener) {
		for (int i = 0; i < 5; i++) {
			boxes[i] = new RectF();
			containers[i] = new Rect();
		}
		this.listener = listener;
	}

	private int baselineOf(Rect container) {
		// Example: container top 0 and bottom 90 give height 90, so 90 - 29.7 = 60.3, truncated to
		// 60.
		return (int) (container.bottom - container.height() * 0.33f);
	}

	private void reset() {
		index = 0;
		full = false;
	}

	private void recordTrace(Trace trace) {
		int index = nextIndex();
		Rect container = containers[index];
		container.set(trace.getContainer());
		RectF box = boxes[index];
		box.set(trace.getContentBounds());
		if (index == 4) {
			full = true;
		}
	}

	/**
	 * True only when every box's top is at or below its baseline, i.e. all five traces sit in the
	 * lower third of their containers (y grows downward).
	 */
	private boolean checkBottom() {
		for (int i = 0; i < 5; i++) {
			if (boxes[i].top < baselineOf(containers[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * False as soon as one trace straddles the baseline while ending above the container bottom,
	 * or reaches below 0.2 height above the baseline while its top is lower than 0.2 height above
	 * the container top.
	 */
	private boolean checkBase() {
		for (int i = 0; i < 5; i++) {
			Rect container = containers[i];
			RectF box = boxes[i];
			int baseline = baselineOf(container);
			if ((box.bottom < container.bottom && box.bottom > baseline && box.top < baseline)
					|| (box.bottom > baseline - container.height() * 0.2 && box.top > container.top - container
							.height() * 0.2)) {
				return false;
			}
		}
		return true;
	}

	private boolean checkHeight() {
		for (int i = 0; i < 5; i++) {
			Rect container = containers[i];
			int upbound = (int) (container.height() * 0.2);
			RectF box = boxes[i];
			// Traces that both pass below the upper third and rise more than the margin above the
			// container top are skipped.
			if (box.bottom > container.top + 0.33 * container.height()
					&& box.top < container.top - upbound) {
				continue;
			}
			int baseline = baselineOf(container);
			// Example: container 0..90 gives baseline 60 and margin 18; a box top of 20 gives
			// padding 40, which lies between 27 and 90, and 20 > -18, so the check fails.
			int padding = (int) (baseline - box.top);
			if (padding > container.height() * 0.3 && padding < container.height()
					&& box.top > container.top - upbound) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Returns the current slot and advances modulo 5, so the sixth trace overwrites slot 0.
	 */
	private int nextIndex() {
		int index = this.index;
		this.index = (this.index + 1) % 5;
		return index;
	}


	public void onTrace(Trace trace) {
		// Traces with a single point or a total length under 10 are dropped without being
		// recorded.
		if (trace.size() <= 1 || trace.getTotalLen() < 10) {
			return;
		}
		recordTrace(trace);
		// While no habit is found, every further trace reruns the checks over the latest five.
		if (full) {
			boolean reported = true;
			if (checkBottom()) {
				listener.onBadHabbit(BadHabbit.BOTTOM);
			} else if (checkBase()) {
				listener.onBadHabbit(BadHabbit.WRONG_BASE);
			} else if (checkHeight()) {
				listener.onBadHabbit(BadHabbit.WRONG_HEIGHT);
			}
			else{
				reported = false;
			}
			// after a report, start collecting a fresh set of traces
			if (reported) {
				reset();
			}
		}
	}
}
