/*
 * Returns the writing guide to standby when an animation ends, clearing its selected state and
 * scheduling a redraw.
 */
package my.talnodor.view;

import android.view.animation.Animation;

import my.talnodor.view.AlphabeticWritingGuide.DisplayStatus;

class GuideAnimationListener implements Animation.AnimationListener {
  final AlphabeticWritingGuide guide;

  GuideAnimationListener(AlphabeticWritingGuide guide) {
    this.guide = guide;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
  @Override
  public void onAnimationEnd(Animation animation) {
    // Resets only a guide still marked animating, so an end event after the status has already
    // changed leaves it alone.
    if (guide.displayStatus == DisplayStatus.animating) {
      guide.displayStatus = DisplayStatus.standby;
      guide.setSelected(false);
      guide.invalidate();
    }
  }
  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
