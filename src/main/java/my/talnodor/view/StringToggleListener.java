/*
 * Declares a callback for a named item being checked or unchecked.
 */
package my.talnodor.view;

public interface StringToggleListener {
  void onToggle(String name, boolean checked);
}
