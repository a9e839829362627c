package my.talnodor.activity;

import android.view.View;

/**
 * Describes where to draw a tip image: the view, the drawable, the optional two-value insets, the
 * offsets and the key.
 */
public class TipPlacement {

    /**
     * Show tip within this view's bounds.
     */
    public View view;

    /**
     * Resource id of an image to be shown.
     */
    public int drawableRes;

    /**
     * Move the show area inward by this insets.
     */
    public int[] insets;

    /**
     * Key to distinguish different tips. This is used in tip dismising too.
     */
    public int key;

    /**
     * Offset in X direction (to Right).
     */
    public int offsetX;

    /**
     * Offset in Y direction (to Down).
     */
    public int offsetY;

    /**
     * Offsets are not set by the constructor and stay 0 unless assigned later.
     */
    public TipPlacement(int key,
            View view, int drawableRes,
            int... insets) {
        this.key=key;
        this.view=view;
        this.drawableRes=drawableRes;
        this.insets=insets;
    }
}
