/*
 * Callback receiving a touch event and the tracker's updated pointer count.
 */
package my.talnodor.common.view.touch;

import android.view.MotionEvent;

public interface PointerCountListener {
	public void onPointerCountChanged(MotionEvent event, int pointerCount);
}
