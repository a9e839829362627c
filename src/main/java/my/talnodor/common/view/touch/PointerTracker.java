/*
 * Counts extra touch pointers when the caller feeds every event of a gesture to onTouchEvent.
 * ACTION_DOWN records the primary pointer id, pointer down and up events for other ids adjust the
 * count and notify the listener, and UP or CANCEL reset it to zero. The primary pointer itself is
 * never counted.
 */
package my.talnodor.common.view.touch;

import android.view.MotionEvent;

public class PointerTracker {

	private int pointerCount = 0;
	
	private boolean pointerDown = false;
	
	//By default, the first pointer is the primary pointer.
	private int primaryPointerId = 0;
	
	private PointerCountListener listener;
	
	public PointerTracker(PointerCountListener listener) {
		this.listener = listener;
	}
	
	private void notifyListener(MotionEvent ev) {
		if(listener != null) {
			listener.onPointerCountChanged(ev, pointerCount);
		}
	}
	
	public int getPrimaryPointerId() {
		return primaryPointerId;
	}
	
	
	public void onTouchEvent(MotionEvent ev) {
		int pointerId = MotionEvents.getActionPointerId(ev);
		int actionMaskedCompat = MotionEvents.getActionMasked(ev);
		switch (actionMaskedCompat) {
		case MotionEvent.ACTION_DOWN:
			pointerDown = false;
			primaryPointerId = MotionEvents.getActionPointerId(ev);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			pointerDown = true;
			if(pointerId != primaryPointerId) {
				pointerCount ++;
				notifyListener(ev);
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			if(pointerId != primaryPointerId) {
				pointerCount --;
				notifyListener(ev);
			}
			break;

		// Notifies even when the count was already zero, so a listener sees each gesture end.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pointerCount = 0;
			notifyListener(ev);
			break;
		}
	}

	public boolean isPointerDown() {
		return pointerDown;
	}

	public int getPointerCount() {
		return pointerCount;
	}
}
