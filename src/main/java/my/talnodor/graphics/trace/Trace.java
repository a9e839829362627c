/*
 * A list of strokes that either grows live from touch events or is rebuilt from a stored block.
 * trackEvent is the live path: it starts a stroke on a down event or an empty trace, filters moves
 * by time and distance, derives each point's width from a smoothed speed, and adds interpolated
 * historical points through addPoint. Each added point widens a dirty rect that callers drain with
 * popDirty, while the content bounds are rebuilt lazily from the strokes once marked stale.
 * getOuterBounds fits the container around the content for drawing, and toBlock builds one
 * serialized block and then keeps it.
 */
package my.talnodor.graphics.trace;

import android.graphics.Rect;
import android.graphics.RectF;
import my.talnodor.common.view.touch.MotionEvents;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.ListIterator;

import my.talnodor.common.b.Point3;
import my.talnodor.common.b.RectFUtils;
import my.talnodor.common.a.Segment;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.block.BlockRects;
import my.talnodor.view.VelocityMeter;

public class Trace extends LinkedList<Stroke> {

    private static final long serialVersionUID = 2669731373183933237L;
    private final Rect container;
    private RectF contentBounds = new RectF(0, 0, -1, -1);
    /**
     * When false, getContentBounds rebuilds the bounds from every stroke before returning them.
     */
    private boolean contentBoundsUpdated = false;
    /**
     * Region changed since the last popDirty; starts empty.
     */
    private final RectF dirty;
    /**
     * Reused by getOuterBounds, so each call overwrites the rect an earlier call returned.
     */
    private final RectF outerBounds = new RectF();
    private TraceListener changeListener = null;
    private boolean finished = false;
    private boolean touching = false;
    private long previousTime = 0;
    private float previousWidth;
    private VelocityMeter widthProvider;
    /**
     * Once set by fromBlock or toBlock, toBlock returns it unchanged.
     */
    private Block block = null;
    /**
     * A move must be farther than this from the last point to be kept; 0 keeps any move to a new
     * position.
     */
    private float minDelta = 0;

    public Trace() {
        // No width provider is set here, and trackEvent calls the provider on every event.
        container = new Rect();
        dirty = new RectF(0, 0, -1, -1);
    }

    public Trace(int left, int top, int right, int bottom, float minDelta, VelocityMeter widthProvider) {
        container = new Rect(left, top, right, bottom);
        dirty = new RectF(0, 0, -1, -1);
        this.minDelta = minDelta;
        this.widthProvider = widthProvider;
    }

    private float interpolate(float a, float b) {
        // Point two thirds of the way from a to b: 0 and 90 give 60.
        return a + (b - a) * 2 / 3;
    }

    private float twoThirdsY(Rect bounds) {
        return interpolate(bounds.top, bounds.bottom);
    }

    private void updateContentBounds() {
        contentBounds.set(0, 0, -1, -1);
        for (Stroke stroke : this) {
            RectF bounds = stroke.getBounds();
            RectFUtils.includeRect(contentBounds, bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        contentBoundsUpdated = true;
    }

    private void addPoint(float width, float x, float y, long time) {
        Stroke stroke = getLast();
        stroke.addWritePoint(new Point3(x, y, width), time);
        // A just-drained dirty rect is seeded with the last three points, the newest included, so
        // the region around the newest segments is redrawn; otherwise only the new point is added.
        int pointsToConsider = RectFUtils.isEmpty(dirty) ? 3 : 1;
        ListIterator<Point3> iter = stroke.listIterator(stroke.size());
        while (iter.hasPrevious()) {
            Point3 pp = iter.previous();
            RectFUtils.includePoint(dirty, pp.x, pp.y);
            --pointsToConsider;
            if (pointsToConsider == 0) {
                break;
            }
        }
        if (changeListener != null) {
            changeListener.onPointAdded();
        }
        // Bounds stay current only if they were; stale ones are recomputed from the strokes.
        boolean current = contentBoundsUpdated;
        expandContentBounds(x, y);
        contentBoundsUpdated = current;
    }

    private void addHistoricalPoints(long startTime, float startWidth, float endWidth,
                                     MotionEvent event) {
        int histSize = event.getHistorySize();
        long endTime = event.getEventTime();
        float width;
        // Width is interpolated linearly in time: start 2 at t=100 and end 4 at t=120 give 3 for a
        // sample at t=110.
        float widthSlope = (endWidth - startWidth) / (endTime - startTime);
        // Local copy that shadows the field; it tracks the last kept sample within this event.
        long previousTime = startTime;
        // Runs one past the history so the event's own current position comes last, with endWidth.
        for (int i = 0; i <= histSize; ++i) {
            float x, y;
            if (i < histSize) {
                x = event.getHistoricalX(i);
                y = event.getHistoricalY(i);
                endTime = event.getHistoricalEventTime(i);
                width = startWidth + (endTime - startTime) * widthSlope;
            } else {
                x = event.getX();
                y = event.getY();
                width = endWidth;
                endTime = event.getEventTime();
            }

            // The final sample of a down or up event is always kept; every other sample needs more
            // than 5 ms since the last kept one and more than minDelta of distance.
            boolean isPointUpOrDown = i == histSize && (isPointerUp(event) || isPointerDown(event));
            if (!isPointUpOrDown) {
                if (endTime - previousTime <= 5.0F) {
                    continue;
                }
                if (!isFarEnough(x, y)) {
                    continue;
                }
            }
            addPoint(width, x, y, endTime);
            previousTime = endTime;
        }
    }

    private boolean isPointerUp(MotionEvent event) {
        int action = MotionEvents.getActionMasked(event);
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
    }

    private boolean isFarEnough(float x, float y) {
        // getLast throws on a trace with no strokes; trackEvent avoids that because isPointerDown
        // treats an empty trace as a down.
        Stroke stroke = getLast();
        boolean farEnough;
        if (stroke.isEmpty()) {
            farEnough = true;
        } else {
            Point3 p = stroke.getLast();
            // Strictly greater: with minDelta 2, a move of exactly 2 is dropped.
            farEnough = Segment.distance(p.x, p.y, x, y) > minDelta;
        }
        return farEnough;
    }

    private boolean isPointerDown(MotionEvent event) {
        int action = MotionEvents.getActionMasked(event);
        // An empty trace counts as a down, so any first event starts a stroke.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || isEmpty();
    }

    private void expandContentBounds(float x, float y) {
        // right < left is the empty marker, so the first point becomes a zero-size rect instead of
        // being unioned with the marker.
        if (contentBounds.right < contentBounds.left) {
            contentBounds.set(x, y, x, y);
        } else {
            contentBounds.union(x, y);
        }
        contentBoundsUpdated = false;
    }

    @Override
    public void add(int index, Stroke object) {
        RectF bounds = object.getBounds();
        // merge inserts through this override; it widens the content bounds by the stroke's bounds
        // without changing the stale flag, then notifies onStrokeAdded.
        RectFUtils.includeRect(contentBounds, bounds.left, bounds.top, bounds.right, bounds.bottom);
        super.add(index, object);
        if (changeListener != null) {
            changeListener.onStrokeAdded();
        }
    }

    public void fromBlock(Block block) {
        clear();
        // Child blocks are read in order: 49 sets the container, 50 the content bounds and 45 adds
        // a stroke; any other type is skipped.
        for (Block dataBlock : block) {
            switch (dataBlock.getType()) {
                case 49: // container rect
                    container.set(BlockRects.getRect(dataBlock));
                    break;
                case 50: // content bounds
                    contentBounds.set(BlockRects.getRectF(dataBlock));
                    contentBoundsUpdated = true;
                    break;
                case 45: // stroke
                    Stroke stroke = new Stroke();
                    stroke.fromBlock(dataBlock);
                    add(stroke);
                    break;
                default:
            }
        }
        // A loaded trace counts as finished and not touched, and keeps the source block so toBlock
        // returns it as is.
        finished = true;
        touching = false;
        this.block = block;
    }

    public Rect getContainer() {
        return container;
    }

    public RectF getContentBounds() {
        if (!contentBoundsUpdated) {
            updateContentBounds();
        }
        return contentBounds;
    }

    public RectF getOuterBounds(float strokeWidth) {
        // With no strokes no stroke padding is added.
        if (this.size() == 0) {
            strokeWidth = 0;
        }
        float overflow;
        Rect extendedBounds = new Rect(container);
        RectF outerBounds = new RectF(getContentBounds());
        // If the content bottom lies below the container's two-thirds line by more than four
        // fifths of the content height, the container moves down by that gap.
        int fasterExtend = (int) (outerBounds.bottom - twoThirdsY(extendedBounds));
        if (fasterExtend > outerBounds.height() * 4.0f / 5) {
            extendedBounds.offset(0, fasterExtend);
        }
        // Content starting above the container pulls it up by the smaller of that gap and the room
        // between the content bottom and the two-thirds line.
        if (outerBounds.top < extendedBounds.top) {
            float shift = extendedBounds.top - outerBounds.top;
            shift = Math.min(twoThirdsY(extendedBounds) - outerBounds.bottom, shift);
            if (shift > 0) {
                extendedBounds.offset(0, (int) -shift);
            }
        }
        overflow = outerBounds.top - extendedBounds.top;
        if (overflow < 0) {
            // overflow is negative here, so the top moves up by the overflow and the bottom down
            // by half of it.
            extendedBounds.top += overflow;
            extendedBounds.bottom -= overflow * .5;
        }
        overflow = outerBounds.bottom - extendedBounds.bottom;
        if (overflow > 0) {
            // Content past the bottom extends the bottom to it and lifts the top by twice as much.
            extendedBounds.bottom += overflow;
            extendedBounds.top -= overflow * 2;
        }

        float left = outerBounds.left - strokeWidth / 2;
        float top = extendedBounds.top - strokeWidth / 2;
        float right = outerBounds.right + strokeWidth / 2;
        float bottom = extendedBounds.bottom + strokeWidth / 2;
        this.outerBounds.set(left, top, right, bottom);
        return this.outerBounds;
    }

    public Trace getSubTrace(int startIndex, int endIndex) {
        // The copy shares the stroke objects, gets this container but no minDelta or width
        // provider, starts with its whole content dirty and keeps the finished flag but not
        // touching.
        Trace result = new Trace(container.left, container.top, container.right, container.bottom, 0, null);
        result.addAll(this.subList(startIndex, endIndex));
        RectF rectF = result.getContentBounds();
        result.dirty.set(rectF);
        // Marks this trace's content bounds stale, so the removal in popTrace is reflected on the
        // next read.
        contentBoundsUpdated = false;
        result.finished = finished;
        return result;
    }

    public float getTotalLen() {
        float len = 0;
        for (Stroke stroke : this) {
            len += stroke.getLen();
        }
        return len;
    }

    public int getTotalTime() {
        int time = 0;
        for (Stroke stroke : this) {
            // Compound assignment narrows each long difference to int.
            time += stroke.endTime - stroke.begTime;
        }
        return time;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isTouching() {
        return touching;
    }

    public void merge(Trace trace) {
        // Strokes go after the existing ones through add(int, Stroke); touching and finished are
        // then taken from the other trace.
        int index = this.size();
        for (Stroke stroke : trace) {
            add(index, stroke);
            ++index;
        }
        touching = trace.isTouching();
        finished = trace.isFinished();
    }

    public synchronized void popDirty(RectF rectF) {
        // Copies the region into the caller's rect and resets it to empty so each change is handed
        // out once.
        rectF.set(dirty);
        dirty.set(0, 0, -1, -1);
    }

    public Trace popTrace(int startIndex, int endIndex) {
        Trace result = getSubTrace(startIndex, endIndex);
        subList(startIndex, endIndex).clear();
        return result;
    }

    @Override
    public Stroke removeLast() {
        // Throws NoSuchElementException on an empty trace, as LinkedList does.
        Stroke removed = super.removeLast();
        // Replaces rather than widens the dirty rect with the removed stroke's bounds.
        dirty.set(removed.getBounds());
        if (changeListener != null) {
            changeListener.onStrokeRemoved();
        }
        contentBoundsUpdated = false;
        return removed;
    }

    public void setChangeListener(TraceListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setContentBounds(RectF rect) {
        // Keeps the caller's rect object itself and marks it current.
        this.contentBounds = rect;
        this.contentBoundsUpdated = true;
    }

    public void setFinished() {
        this.finished = true;
    }

    public synchronized Block toBlock() {
        // Built once: strokes first, then the container and the content bounds; later changes to
        // the trace do not rebuild it.
        if (block == null) {
            // 46: trace block
            block = new Block(46, null, null);
            for (Stroke stroke : this) {
                block.append(stroke.toBlock());
            }
            block.append(BlockRects.rectBlock(container));
            block.append(BlockRects.rectFBlock(getContentBounds()));
        }
        return block;
    }

    public void trackEvent(MotionEvent event) {
        widthProvider.addMotion(event);

        // A down event, or any event on an empty trace, starts a stroke; an up event still adds
        // its point and then ends touching.
        boolean firstPoint = isPointerDown(event);
        boolean lastPoint = isPointerUp(event);

        if (firstPoint) {
            Stroke stroke = new Stroke();
            touching = true;
            add(stroke);
            if (changeListener != null) {
                changeListener.onStrokeAdded();
            }
        }

        float x = event.getX();
        float y = event.getY();
        long time = event.getEventTime();
        float timeFromLast = time - previousTime;
        // Moves need both distance beyond minDelta and more than 5 ms since the last kept point;
        // down and up events are always taken.
        boolean farEnough = isFarEnough(x, y) && timeFromLast > 5.0F;
        if (lastPoint || firstPoint || farEnough) {
            float width;
            if (firstPoint) {
                // A stroke starts almost without width.
                width = 0.01F;
            } else {
                boolean second = getLast().size() == 1;
                // The second point takes the speed outright; later ones blend by elapsed time, so
                // 15 ms gives weight 0.5 and a width halfway between the previous width and the
                // speed.
                float weight = second ? 1.0f : Math.min(1.0f, timeFromLast / 30.0f);
                float speed = widthProvider.getSpeed();
                width = previousWidth * (1 - weight) + speed * weight;
                if (second) {
                    Stroke stroke = getLast();
                    Point3 firstPoint3 = stroke.getLast();
                    // Re-adds the first point's position with the new width at the previous time,
                    // so the stroke begins with a near-zero-width point and then the same spot at
                    // full width; previousWidth is set so the interpolation below is flat.
                    addPoint(width, firstPoint3.x, firstPoint3.y, previousTime);
                    previousWidth = width;
                }
            }

            // Fills in history from the last kept time and width up to this event's width; the
            // event's own point is added last.
            addHistoricalPoints(previousTime, previousWidth, width, event);

            // State for the next event's time gap and width blend.
            previousTime = time;
            previousWidth = width;
        }
        if (lastPoint) {
            touching = false;
        }
    }

}
