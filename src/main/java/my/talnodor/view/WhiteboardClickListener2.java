package my.talnodor.view;

import android.view.View;

/**
 * Click listener for one overlay; a click only queries the overlay's guide visibility and discards
 * the answer.
 */
class WhiteboardClickListener2 implements View.OnClickListener {
  final WhiteboardOverlayView overlay;
  WhiteboardClickListener2(WhiteboardOverlayView owner) {
    overlay = owner;
  }

  @Override
  public void onClick(View v) {
    overlay.resetStandBy();
  }

}
