/*
 * When run, clears the note view's hint if the view is hardware accelerated, and otherwise only
 * redraws it.
 */
package my.talnodor.view;

import android.annotation.SuppressLint;

class NoteViewHintRunnable implements Runnable {
  final NoteView view;
  NoteViewHintRunnable(NoteView view) {
    this.view = view;
  }
  @Override
  @SuppressLint("NewApi")
  public void run() {
    if (view.isHardwareAccelerated()) {
      view.setHint("");
    } else {
      view.invalidate();
    }
  }
}
