/*
 * Declares a single callback method with no arguments and no result.
 */
package my.talnodor.view;

public interface ActionCallback {
  void onAction();
}
