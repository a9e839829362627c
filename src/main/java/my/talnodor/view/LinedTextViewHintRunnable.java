/*
 * When run, clears the hint of a hardware-accelerated lined text view; otherwise it only redraws
 * the view.
 */
package my.talnodor.view;

class LinedTextViewHintRunnable implements Runnable {
  final LinedTextView view;
  LinedTextViewHintRunnable(LinedTextView view) {
    this.view = view;
  }
  @Override
  public void run() {
    if (view.isHardwareAccelerated()) {
      view.setHint("");
    } else {
      view.invalidate();
    }
  }
}
