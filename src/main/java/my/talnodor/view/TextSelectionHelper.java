/*
 * Detects touches that land beyond the visible end of a wrapped line and returns where the
 * following line begins. The touch is converted to layout coordinates and the line under it is
 * found. That line must not be the last one and must not end in a newline. The x is then compared
 * with the line's end edge, moved back by half the width of the line's last character.
 */
package my.talnodor.view;

import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextSelectionHelper
{
  /**
   * Measures the width of the single character at offset start with the layout's paint.
   */
  private static float measureCharWidth(Layout layout, int line, int start) {
    final CharSequence text = layout.getText();
    // width of the character at the given offset
    return layout.getPaint().measureText(text, start, start + 1);
  }

  /**
   * Takes the vertical middle of the line after the given one and converts it to view coordinates
   * by subtracting the scroll and adding the top padding.
   */
  private static int lineCenterY(TextView view, Layout layout, int line) {
    return (int)((layout.getLineTop(line + 1) + layout.getLineBottom(line + 1)) / 2f
        - view.getScrollY() + view.getTotalPaddingTop());
  }
  /**
   * Returns the view coordinates of the next line's start when the touch lies past the end of a
   * wrapped line, or null otherwise.
   */
  public static int[] getTouchOffsets(TextView view, Spannable content, MotionEvent event)
  {
    if (view.getLayout() == null) {
      return null;
    }

    final int x = (int)event.getX();
    final int y = (int)event.getY();

    final int fromLeftEdge = x - view.getTotalPaddingLeft();
    final int fromTopEdge = y - view.getTotalPaddingTop();

    // Adding the scroll turns the padding-relative touch position into layout coordinates.
    final int trueX = view.getScrollX() + fromLeftEdge;
    final int trueY = view.getScrollY() + fromTopEdge;

    final Layout l = view.getLayout();

    final int targetLine = l.getLineForVertical(trueY);
    final int direction = l.getParagraphDirection(targetLine);
    // This is -1 when the line ends at offset zero, and the range check below rejects that case.
    final int lineEndOffset = l.getLineEnd(targetLine) - 1;

    // only when the line's last character lies within the text
    if (lineEndOffset >= 0 && lineEndOffset < content.length())
    {
      final boolean isLTRText = direction == Layout.DIR_LEFT_TO_RIGHT;
      // For left-to-right text, a hit lies right of the line's extent minus half its last
      // character. Example: line max 300 and a last char 20 wide mean any x above 290 maps to x 0
      // on the next line.
      if (isLTRText && targetLine < l.getLineCount() - 1 && content.charAt(lineEndOffset) != '\n') {
        if (trueX > l.getLineMax(targetLine) - measureCharWidth(l, targetLine, lineEndOffset) / 2f) {
          return (new int[]{
              0,
              lineCenterY(view, l, targetLine),
          });
        }
      }
      else if (targetLine < l.getLineCount() - 1 &&
          content.charAt(lineEndOffset) != '\n') {
        // Other directions mirror the left-to-right check. The touch must fall within half a
        // character of the line's left edge, taken as width minus max, and the result is the
        // view's right edge.
        if (trueX < l.getLineWidth(targetLine) - l.getLineMax(targetLine) + measureCharWidth(l, targetLine, lineEndOffset) / 2f) {
          return (new int[]{
            view.getWidth(),
            lineCenterY(view, l, targetLine),
          });
        }
      }
    }
    return null;
  }
}
