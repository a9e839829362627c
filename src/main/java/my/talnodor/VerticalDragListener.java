package my.talnodor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a vertical drag each time the finger moves more than the threshold since the last
 * report.
 */
class VerticalDragListener implements View.OnTouchListener {
    float lastY;
    final Talnodor activity;
    private final float threshold;
    boolean needsAnchor;

    VerticalDragListener(Talnodor talnodor, float f) {
        this.activity = talnodor;
        this.threshold = f;
        this.needsAnchor = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The first event after an up re-anchors the start point.
        if (this.needsAnchor) {
            this.lastY = motionEvent.getY();
            this.needsAnchor = false;
        }
        // Action 1 is ACTION_UP and 2 is ACTION_MOVE.
        if (motionEvent.getAction() == 1) {
            this.needsAnchor = true;
        }
        if (motionEvent.getAction() == 2) {
            float y = motionEvent.getY();
            float f = y - this.lastY;
            if (Math.abs(f) > this.threshold) {
                this.activity.onVerticalDrag(f > 0.0f);
                this.lastY = y;
            }
        }
        // Returns false so the view still gets the touch events.
        return false;
    }
}
