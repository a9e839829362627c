/*
 * Jumps the scroll view to its horizontal scroll range. If the resulting offset is non-zero, it
 * starts a 1200 ms timer that ticks every 20 ms and scrolls the view back to zero.
 */
package my.talnodor.view;

class ButtonsScrollRunnable implements Runnable {
  final ButtonsHorizontalScrollView scrollView;
  ButtonsScrollRunnable(ButtonsHorizontalScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public void run() {
    final int maxX = scrollView.computeHorizontalScrollRange();
    scrollView.scrollTo(maxX, 0);
    final int currentX = scrollView.getScrollX();
    if (currentX != 0) {
      new ScrollAnimationTimer(
          this, 1200, 20, currentX).start();
    }
  }
}
