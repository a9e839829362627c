/*
 * One stroke as an ordered list of Point3, keeping a running bounding rect, first and last
 * timestamps and path length as points are added. It round-trips through a stroke block of fixed
 * 12-byte points; loading restores points and bounds, and getLen rebuilds the length on demand.
 */
package my.talnodor.graphics.trace;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

import my.talnodor.common.ArrayUtils;
import my.talnodor.common.b.Point3;
import my.talnodor.common.b.RectFUtils;
import my.talnodor.common.a.Segment;
import my.talnodor.newnote.block.Block;

public class Stroke extends LinkedList<Point3> {

    private static final long serialVersionUID = 3275256189089326661L;
    /**
     * right < left marks the rect as empty, the same test Trace uses for its own bounds.
     */
    private RectF rectF = new RectF(0, 0, -1, -1);
    long begTime = 0;
    /**
     * Set only from the second point on, so a one-point stroke keeps 0 here.
     */
    long endTime = 0;
    private float len = 0;

    private void updateBounds(Point3 p) {
        RectFUtils.includePoint(rectF, p.x, p.y);
    }

    public void addWritePoint(Point3 p, long time) {
        Point3 last = null;
        if (!isEmpty()) {
            last = getLast();
            endTime = time;
        } else {
            begTime = time;
        }
        add(p);
        updateBounds(p);
        if (last != null) {
            // Length grows by each new segment: points (0,0) then (3,4) give 5.
            len += Segment.distance(last.x, last.y, p.x, p.y);
        }
    }

    /**
     * Rebuilds the points and their bounds; times and length are not restored.
     */
    public void fromBlock(Block block) {
        clear();
        byte[] content = block.getContent();
        int offset = 0;
        // each point is stored in 12 bytes
        while (offset < content.length) {
            Point3 p = new Point3(content, offset);
            add(p);
            updateBounds(p);
            offset += 12;
        }
    }

    public RectF getBounds() {
        return rectF;
    }

    public void getBounds(Rect rect) {
        // Casting truncates toward zero: 1.7 becomes 1 and -1.7 becomes -1.
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    public float getLen() {
        // A zero length is recomputed by summing segments; the first pass pairs the first point
        // with itself and adds nothing. A stroke whose points all coincide stays 0 and is
        // re-summed on each call.
        if (len == 0 && size() != 0 && !isEmpty()) {
            Point3 last = getFirst();
            for (Point3 p : this) {
                len += new Segment(last.x, last.y, p.x, p.y).length();
                last = p;
            }
        }
        return len;
    }

    public synchronized Block toBlock() {
        byte[][] content = new byte[size()][12];

        int i = 0;
        for (Point3 p : this) {
            // Each row is replaced by the point's own bytes, which fromBlock reads back in 12-byte
            // steps.
            content[i] = p.toBytes();
            ++i;
        }

        byte[] stroke = ArrayUtils.concat(content);

        // 45: stroke block
        return new Block(45, stroke, null);
    }

}
