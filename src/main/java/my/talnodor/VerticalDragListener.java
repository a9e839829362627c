/*
 * Turns vertical finger movement into step events: when the pointer has moved more than threshold
 * pixels from the anchor, the activity gets onVerticalDrag, with true for downward movement, and
 * the anchor moves to the current y.
 */
package my.talnodor;

import android.view.MotionEvent;
import android.view.View;

class VerticalDragListener implements View.OnTouchListener {
    float lastY;
    final Talnodor activity;
    private final float threshold;
    boolean needsAnchor;

    VerticalDragListener(Talnodor talnodor, float threshold) {
        this.activity = talnodor;
        this.threshold = threshold;
        this.needsAnchor = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The first event after creation or after ACTION_UP sets the anchor, whatever its action.
        if (this.needsAnchor) {
            this.lastY = motionEvent.getY();
            this.needsAnchor = false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.needsAnchor = true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float y = motionEvent.getY();
            float dy = y - this.lastY;
            if (Math.abs(dy) > this.threshold) {
                this.activity.onVerticalDrag(dy > 0.0f);
                this.lastY = y;
            }
        }
        // Events are never consumed, so the view's own touch handling still runs.
        return false;
    }
}
