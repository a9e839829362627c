/*
 * Static helpers that read the masked action, action pointer index and its pointer id straight
 * from getAction() bits.
 */
package my.talnodor.common.view.touch;

import android.view.MotionEvent;

public class MotionEvents {
	/**
	 * Same as event.getActionMasked();
	 */
	public static int getActionMasked(MotionEvent event) {
		return event.getAction() & MotionEvent.ACTION_MASK;
	}
	
	/**
	 * Same as event.getActionIndex();
	 */
	public static int getActionPointerIndex(MotionEvent event) {
		// Masking keeps only the index bits; the shift turns them into a plain index.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
	
	/**
	 * Same as event.getPointerId(event.getActionIndex());
	 */
	public static int getActionPointerId(MotionEvent event) {
		return event.getPointerId(getActionPointerIndex(event));
	}
}
