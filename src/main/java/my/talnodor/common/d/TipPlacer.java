package my.talnodor.common.d;

import android.graphics.Rect;

public class TipPlacer {
    /**
     * Returns {left, top} of the tip. Example: an anchor centred at x 20 with tipWidth 100 gives
     * left -30 on a screen starting at 0, so the tip moves to the anchor's right.
     */
    public static int[] computePosition(Rect screen, Rect anchorRect, int tipWidth, int tipHeight) {
        // 0 means below or above the anchor, 1 right of it, -1 left of it.
        int reverse = 0;
        // Start from the bottom of the anchor point
        Rect tipRect = new Rect(anchorRect.centerX() - tipWidth / 2, anchorRect.bottom, anchorRect.centerX()
                + tipWidth / 2,
                anchorRect.bottom + tipHeight);

        // Tries to fit the tip, one boundary at a time
        if (tipRect.left < screen.left) {
            // Outside the left boundary
            tipRect.offsetTo(anchorRect.right, anchorRect.centerY() - tipHeight / 2);
            reverse = 1;
        } else if (tipRect.right > screen.right) {
            // Outside the right boundary
            tipRect.offsetTo(anchorRect.left - tipWidth, anchorRect.centerY() - tipHeight / 2);
            reverse = -1;
        }
        // Vertical fit is checked after any side move. A tip above the top is pinned to
        // screen.top.
        if (tipRect.top < screen.top) {
            // Outside the upper boundary
            tipRect.offsetTo(tipRect.left, screen.top);
        } else if (tipRect.bottom > screen.bottom) {
            // Outside the lower boundary
            if (reverse == 0) {
                // There remain several possibilities
                boolean rightFeasible = screen.right - anchorRect.right > tipWidth;
                // Each side needs strictly more free width than the tip, and the right side is
                // preferred.
                boolean leftFeasible = anchorRect.left - screen.left > tipWidth;
                if (rightFeasible) {
                    // Show on the right
                    tipRect.offsetTo(anchorRect.right, anchorRect.centerY() - tipHeight / 2);
                    reverse = 1;
                } else if (leftFeasible) {
                    // Show on the left
                    tipRect.offsetTo(anchorRect.left - tipWidth, anchorRect.centerY() - tipHeight / 2);
                    reverse = -1;
                } else {
                    // Show above the anchor
                    tipRect.offsetTo(tipRect.left, anchorRect.top - tipHeight);
                }
                // A side placement that still overflows is pinned to the bottom edge.
                if (reverse != 0 && tipRect.bottom > screen.bottom) {
                    // Moves the tip back into the screen
                    tipRect.offsetTo(tipRect.left, screen.bottom - tipHeight);
                }

            } else {
                // Already moved to the right or the left
                // Move back to the bottom of the screen
                tipRect.offsetTo(tipRect.left, screen.bottom - tipHeight);
            }
        }

        // Returns the position of the tip
        return new int[] {tipRect.left, tipRect.top};
    }
}
