/*
 * Declares a callback for a view's checked state changing.
 */
package my.talnodor.view;

import android.view.View;

public interface ViewCheckListener {
  void onViewCheckChanged(View view, boolean checked);
}
