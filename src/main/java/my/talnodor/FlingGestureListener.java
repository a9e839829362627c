/*
 * Maps vertical flings to calls of showActionBar on the activity, with true for upward flings and
 * false for downward ones, using thresholds scaled by screen density.
 */
package my.talnodor;

import android.view.MotionEvent;

import my.talnodor.view.listener.GestureListener;

class FlingGestureListener extends GestureListener {
    final Talnodor activity;

    FlingGestureListener(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!isLocked()) {
            // With density 2, this passes for an upward speed above 600 px/s or an end point above
            // y = -100.
            if (velocityY < (-300.0f) * this.activity.density || e2.getY() < (-50.0f) * this.activity.density) {
                this.activity.showActionBar(true);
                return true;
            } else if (velocityY > 300.0f * this.activity.density || e2.getY() - this.activity.readingButtonsArea.getHeight() > 50.0f * this.activity.density) {
                this.activity.showActionBar(false);
                return true;
            }
        }
        // A locked listener or a fling under both thresholds leaves the event unconsumed.
        return false;
    }
}
