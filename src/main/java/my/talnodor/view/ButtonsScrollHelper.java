/*
 * Records the scroll view's horizontal offset at touch down and at touch up. It then uses the two
 * readings to pick a target offset one inner width away from the down position.
 */
package my.talnodor.view;

import android.view.MotionEvent;

class ButtonsScrollHelper {
  final ButtonsHorizontalScrollView scrollView;
  ButtonsScrollHelper(ButtonsHorizontalScrollView scrollView) {
    this.scrollView = scrollView;
  }

  private int downX;

  private int upX;

  /**
   * Returns downX when the gesture moved against the sign of n, with n of zero counting as
   * leftward. Otherwise it returns downX plus or minus the width inside the padding. Example:
   * width 500, padding 10 each side, downX 200, upX 260 and n 1 give 680.
   */
  int computeScrollTarget(int n) {
    final int delta = scrollView.getWidth()
        - scrollView.getPaddingLeft()
        - scrollView.getPaddingRight();
    final int dir = n > 0? 1: -1;
    // detect we can't scroll in the right direction for the specified scrolls
    if ((upX >= downX? 1: -1) * dir < 0) {
      return downX;
    } else {
      return downX + dir * delta;
    }
  }

  void handleTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      downX = scrollView.getScrollX();
      break;
    case MotionEvent.ACTION_UP:
      upX = scrollView.getScrollX();
      break;
    }
  }
}
