package my.talnodor.view;

/**
 * Returns the result of a check.
 */
public interface ToggleCheck {
  boolean check();
}
