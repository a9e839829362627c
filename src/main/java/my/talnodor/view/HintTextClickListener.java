package my.talnodor.view;

import android.view.View;

/**
 * Click listener of the overlay's hint text; a click leaves scrolling mode for stand-by and
 * discards whether the overlay was scrolling.
 */
class HintTextClickListener implements View.OnClickListener {
  final WhiteboardOverlayView overlay;
  HintTextClickListener(WhiteboardOverlayView owner) {
    overlay = owner;
  }

  @Override
  public void onClick(View v) {
    // Which view was clicked does not matter here; the overlay does all the work.
    overlay.resetStandBy();
  }

}
