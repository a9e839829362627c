package my.talnodor.view;

import android.view.MotionEvent;

/**
 * Returns whether the event was consumed.
 */
public interface TouchEventHandler {
  boolean dispatchTouch(MotionEvent event);
}
