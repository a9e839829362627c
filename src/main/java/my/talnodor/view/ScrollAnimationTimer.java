/*
 * Scrolls a view linearly from a start offset back to zero as a countdown runs, then sets it to
 * exactly zero when the countdown finishes.
 */
package my.talnodor.view;

import android.os.CountDownTimer;

class ScrollAnimationTimer extends CountDownTimer {
  final ButtonsScrollRunnable runnable;
  ScrollAnimationTimer(
      ButtonsScrollRunnable runnable,
      long millisInFuture, long countDownInterval, int currentX) {
    super(millisInFuture, countDownInterval);
    startX = currentX;
    this.runnable = runnable;
  }

  private final int startX;

  @Override
  public void onFinish() {
    runnable.scrollView.scrollTo(0, 0);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Divides by a fixed 1200 ms total, whatever duration was passed. Example: startX 600 with 300
    // ms left scrolls to 150.
    runnable.scrollView.scrollTo((int)(startX * millisUntilFinished / 1200), 0);
  }
}
