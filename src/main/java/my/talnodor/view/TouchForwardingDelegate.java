/*
 * Forwards a touch event from one view to another. Its coordinates are shifted by the difference
 * between the two views' screen positions. The original coordinates and action are put back
 * afterwards, so the caller can keep using the event.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchForwardingDelegate implements TouchEventHandler {
  private final int[] sourceLocation = new int[2];
  private final int[] targetLocation = new int[2];
  private final View source;
  private final View target;

  public TouchForwardingDelegate(View source, View target) {
    this.source = source;
    this.target = target;
  }

  private void convertEvent(MotionEvent event) {
    source.getLocationOnScreen(sourceLocation);
    target.getLocationOnScreen(targetLocation);
    // Example: source at screen x 100, target at 40, and touch x 10 gives x 70 for the target.
    event.setLocation(
        event.getX() + sourceLocation[0] - targetLocation[0],
        event.getY() + sourceLocation[1] - targetLocation[1]);
  }

  private final float[] lastPoint = new float[2];
  private boolean handled;

  @Override
  public boolean dispatchTouch(MotionEvent event) {
    final int action = event.getAction();

    lastPoint[0] = event.getX();
    lastPoint[1] = event.getY();
    convertEvent(event);
    handled = target.dispatchTouchEvent(event);
    // Puts back the original coordinates and action so the event leaves this call as it came in.
    event.setLocation(lastPoint[0], lastPoint[1]);
    event.setAction(action);
    return handled;
  }
}
