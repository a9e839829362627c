/*
 * Switches the whiteboard overlay into fast-select mode and back. On start it resets standby and
 * the writing guide's adjustment, and shows a hint in place of the tools.
 */
package my.talnodor.view;

import android.view.View;

import my.talnodor.StringResIds;

class WhiteboardFastSelectListener implements FastSelectStateListener {
  final WhiteboardOverlayView overlay;
  WhiteboardFastSelectListener(WhiteboardOverlayView view) {
    overlay = view;
  }

  @Override
  public void onFastSelectStart() {
    overlay.resetStandBy();
    overlay.hintText.setText(StringResIds.fastSelectHint);
    overlay.hintText.setVisibility(View.VISIBLE);
    overlay.toolsView.setVisibility(View.INVISIBLE);
    overlay.writingGuide.resetAdjustment();
  }

  @Override
  public void onFastSelectEnd() {
    // Ending only swaps the visibility back; the hint text set at start stays in place.
    overlay.hintText.setVisibility(View.INVISIBLE);
    overlay.toolsView.setVisibility(View.VISIBLE);
  }

}
