/*
 * Declares callbacks for the start and the end of fast selection.
 */
package my.talnodor.view;

public interface FastSelectStateListener {
  void onFastSelectStart();
  void onFastSelectEnd();
}
