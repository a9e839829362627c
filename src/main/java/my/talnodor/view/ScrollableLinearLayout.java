/*
 * A LinearLayout that, on each layout pass where its bounds changed, compares its size along its
 * orientation with its parent's size and reports to a listener whether it overflows. The listener
 * is called the first time after it is set and then only when the state flips.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScrollableLinearLayout extends LinearLayout {

  /**
   * Result of the last changed layout, updated even with no listener.
   */
  Boolean wasOverflowing = false;
  /**
   * Stays false until the listener has been called once, which forces the first report.
   */
  boolean stateKnown = false;

  ViewCheckListener scrollableChangedListener = null;
  ViewGroup parentGroup = null;

  public ScrollableLinearLayout(final Context context) {
    super(context);
  }

  public ScrollableLinearLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The parent is cached on the first call. A horizontal layout compares widths and any other
   * compares heights; for example, a vertical height of 1200 in an 800-pixel parent overflows.
   * With no parent the result is false.
   */
  private boolean isOverflowing(final int width, final int height) {
    boolean overflowing = false;
    if (parentGroup == null) {
      parentGroup = (ViewGroup) getParent();
    }
    if (parentGroup != null) {
      if (getOrientation() == LinearLayout.HORIZONTAL) {
        overflowing = parentGroup.getWidth() < width;
      } else {
        overflowing = parentGroup.getHeight() < height;
      }
    }
    return overflowing;
  }

  @Override
  public void onLayout(final boolean changed, final int l, final int t,
      final int r, final int b) {
    if (changed) {
      final boolean overflowing = isOverflowing(r - l, b - t);
      if (scrollableChangedListener != null) {
        // The first report is sent whatever wasOverflowing holds, since stateKnown only becomes
        // true once a listener has been called.
        if ((overflowing != wasOverflowing) || !stateKnown) {
          scrollableChangedListener.onViewCheckChanged(this, overflowing);
          stateKnown = true;
        }
      }
      wasOverflowing = overflowing;
    }
    super.onLayout(changed, l, t, r, b);
  }

  public void setScrollableChangedListener(
      final ViewCheckListener scrollableChangedListener) {
    this.scrollableChangedListener = scrollableChangedListener;
  }
}
