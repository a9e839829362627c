/*
 * Clears the edit text when a touch is released over the clear icon at its right end, then
 * refreshes the icon.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

class EditTextClearTouchListener implements View.OnTouchListener {
  final EditTextWithClear editText;
  EditTextClearTouchListener(EditTextWithClear editText) {
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Acts only while a right-end compound drawable is set. The hit zone is a strip as wide as
    // clearIcon's intrinsic width, just inside the right padding.
    if (editText.getCompoundDrawables()[2] != null) {
      final boolean tappedX = event.getAction() == MotionEvent.ACTION_UP
          &&  event.getX()
          > (editText.getWidth()
              - editText.getPaddingRight()
              - this.editText.clearIcon.getIntrinsicWidth());
      if (tappedX) {
        editText.setText("");
        this.editText.updateClearIcon();
      }
    }
    // Returns false so the touch is not consumed here.
    return false;
  }
}
