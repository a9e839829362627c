/*
 * Declares a callback that receives four integer bounds: left, top, right and bottom.
 */
package my.talnodor.view;

public interface BoundsListener {
  public void onBoundsChanged(int boundLeft, int boundTop, int boundRight, int boundBottom);
}
