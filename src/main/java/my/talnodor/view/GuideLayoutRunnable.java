/*
 * When run, requests a new layout pass for the writing guide.
 */
package my.talnodor.view;

class GuideLayoutRunnable implements Runnable {
  final AlphabeticWritingGuide guide;
  GuideLayoutRunnable(AlphabeticWritingGuide guide) {
    this.guide = guide;
  }

  @Override
  public void run() {
    guide.requestLayout();
  }
}
