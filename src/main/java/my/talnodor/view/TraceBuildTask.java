package my.talnodor.view;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.MotionEvent;

import java.util.ListIterator;

import my.talnodor.common.b.Point3;
import my.talnodor.graphics.trace.Stroke;

/**
 * Tracks a motion event into the overlay's current trace and renders the
 * new points in the background, then invalidates the dirty area.
 */
class TraceBuildTask extends AsyncTask<Void, Void, Void> {
	final TouchDrawOverlayView overlay;
    Stroke stroke = new Stroke();
    RectF dirtyRect = new RectF();

    /**
     * Whether the current trace was still being touched after tracking the
     * event.
     */
    boolean touching = true;

    /**
     * <p>
     * Last point of the current trace before the event was tracked.
     * @see Stroke#getLast()
     */
    Point3 penultimatePoint;

    public TraceBuildTask(TouchDrawOverlayView overlay,
      final MotionEvent postponedEvent) {
        this.overlay = overlay;
    	// The last point is saved before tracking, so new points can be found by identity
    	// afterwards.
    	if (!overlay.currentTrace.isEmpty()) {
            penultimatePoint = overlay.currentTrace.getLast().getLast();
        }

        overlay.currentTrace.trackEvent(postponedEvent);

        boolean hasNew = false;
        if (!overlay.currentTrace.isEmpty()) {
            final Stroke currentTraceLastStroke = overlay.currentTrace.getLast();

            final ListIterator<Point3> it = currentTraceLastStroke
                    .listIterator(currentTraceLastStroke.size());

            // The loop walks backward until it reaches penultimatePoint, then takes one more
            // point. The slice starts at the old last point, which gives the renderer a joining
            // segment.
            while (it.hasPrevious()) {
                final Point3 point = it.previous();
                // It prepends the point, so after this loop, the stroke
                // will maintain the same order as the points in trace.
                stroke.addFirst(point);

                if (hasNew) break;
                if (point == penultimatePoint) hasNew = true;
            }

            touching = overlay.currentTrace.isTouching();

            // The dirty rect is grown by insetPadding and moved by the horizontal offset to match
            // the on-screen position.
            overlay.currentTrace.popDirty(dirtyRect);
            dirtyRect.inset(-overlay.insetPadding, -overlay.insetPadding);
            dirtyRect.offset(overlay.offsetX, 0f);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
        	// Rendering runs off the UI thread. A NullPointerException during render is swallowed,
        	// so that frame is skipped.
        	overlay.renderedTrace.onStrokeDrawn(stroke, penultimatePoint, null, !touching);
        } catch (NullPointerException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        invalidateDirtyRect(result);
    }

    protected void invalidateDirtyRect(Void result) {
        if (!dirtyRect.isEmpty()) {
            overlay.invalidateRect(dirtyRect);
        }
    }
}
