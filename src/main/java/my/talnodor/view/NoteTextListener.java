/*
 * Declares a callback that receives a single string.
 */
package my.talnodor.view;

public interface NoteTextListener {
  void onText(String text);
}
