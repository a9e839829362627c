package my.talnodor.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Region;

import my.talnodor.DrawableResIds;

/**
 * Magnify glass.
 * this class takes care of drawing, using onDraw method of a TextView.
 */
class MagnifierDrawer {
  private int touchX;
  private int touchY;
  final FastSelectEditText text;
  public MagnifierDrawer(FastSelectEditText text) {
    this.text = text;
    // The glass bitmap is decoded once per drawer and its size cached.
    glassBitmap = BitmapFactory.decodeResource(text.getResources(), DrawableResIds.mag_glass);
    glassWidth = glassBitmap.getWidth();
    glassHeight = glassBitmap.getHeight();
  }

  public void setTouchPosition(int x, int y) {
    touchX = x;
    touchY = y;
  }

  private Bitmap glassBitmap;
  private int glassWidth;
  private int glassHeight;

  /// calls the TextView's onDraw directly to draw the magnified content
  @SuppressLint("WrongCall")
  public void draw(Canvas canvas) {
    final float left = touchX - glassWidth / 2f;
    final float top = touchY - glassHeight / 2f;
    final float right = touchX + glassWidth / 2f;
    final float bottom = touchY + glassHeight / 2f;

    // An 80 dp lift converted to pixels.
    final float raising = 80 * text.density;

    final int[] location = new int[2];
    text.getLocationInWindow(location);

    // if we are too near to the top of the TextView,
    // we place the magnify glass below instead of above.
    final boolean verticalCollision =
        top - raising <= (location[1] - text.getPaddingTop() > 0? 0: -location[1] + text.getPaddingTop());

    final float yTranslateDirection = verticalCollision? 1: -1;

    canvas.save();
    final float yOffset = yTranslateDirection * raising;
    canvas.translate(0, yOffset);
    // The frame bitmap is clipped to the glass square; the inner clip 10 px inset keeps the text
    // off the frame.
    canvas.clipRect(left, top, right, bottom);
    canvas.drawBitmap(glassBitmap, left, top, null);
    canvas.clipRect(left + 10, top + 10, right - 10, bottom - 10);
    // Cleared only around the nested onDraw and always true afterwards, whatever it was before.
    text.selecting = false;
    text.onDraw(canvas);
    text.selecting = true;
    canvas.restore();
    // remove the magnifier's area from the canvas clip region.
    canvas.clipRect(left, yOffset + top, right, yOffset + bottom, Region.Op.DIFFERENCE);
  }
}
