/*
 * Draws a Trace by handing a canvas to the subclass's drawTrace with the trace's outer bounds
 * mapped onto the drawable's size. An unfinished trace is drawn straight onto the target canvas
 * each time; a finished one is drawn from a cached bitmap drawable rebuilt while the dirty flag is
 * set, which bounds, width and color changes do. With a change listener the rebuild runs in a
 * RenderTask that installs the cache and then runs the listener; without one it runs synchronously
 * inside draw. The instance's monitor guards the cache, dirty flag and task, and RenderTask locks
 * it too.
 */
package my.talnodor.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;

import my.talnodor.common.b.CanvasTransform;
import my.talnodor.common.b.OomSafeBitmapDrawable;
import my.talnodor.common.b.Point3;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;

public abstract class TraceDrawable extends Drawable {

    private Context context;
    protected Trace trace;
    /**
     * Package-private so RenderTask can install its result; null until the first render or
     * setContent.
     */
    OomSafeBitmapDrawable cached;
    protected int color;   // argb
    protected float width;
    /**
     * True until a render is started or content is set; it is cleared before an async render
     * finishes.
     */
    private boolean dirty = true;
    private Runnable changeListener = null;
    /**
     * Mirrors changeListener != null and picks async or synchronous rendering in drawContent.
     */
    private boolean hasListener = false;
    RenderTask renderTask;

    public TraceDrawable(Context context, Trace trace, int color, float width,
            Runnable contentChangeListener) {
        this.context = context;
        this.trace = trace;
        setChangeListener(contentChangeListener);
        this.color = color;
        this.width = width;
    }

    OomSafeBitmapDrawable renderToBitmap(AsyncTask<?, ?, ?> asyncTask) {
        Resources res = context.getResources();

        // Bitmap.createBitmap rejects a zero or negative size, so bounds must be set before
        // rendering.
        Bitmap src = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);

        drawTracing(new Canvas(src), asyncTask);
        OomSafeBitmapDrawable result = new PlaceholderDrawable(res, src);
        // The two masks OR'd together carry the same bits as Gravity.FILL.
        result.setGravity(Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);

        return result;
    }

    private synchronized void drawContent(Canvas canvas) {
        // With a listener, a draw after a change only starts the task and draws the current cache,
        // or nothing when there is none; the listener runs once the new cache is installed.
        if (hasListener) {
            startRender();
        } else {
            if (dirty) {
                renderCache();
            }
        }
        if (cached != null) {
            // The cache is given the current bounds on every draw, so a stale bitmap is drawn into
            // the new bounds until the re-render lands.
            cached.setBounds(getBounds());
            cached.draw(canvas);
        }
    }

    private void mapToOuterBounds(Canvas canvas) {
        RectF outerBounds = trace.getOuterBounds(width);
        RectF target = new RectF(0, 0, getBounds().width(), getBounds().height());
        CanvasTransform.mapRect(canvas, outerBounds, target);
    }

    private void drawTracing(Canvas canvas, AsyncTask<?, ?, ?> asyncTask) {
        // Save and restore keep the outer-bounds mapping from leaking into the caller's canvas.
        canvas.save();
        mapToOuterBounds(canvas);
        drawTrace(canvas, asyncTask);
        canvas.restore();
    }

    public abstract void drawTrace(Canvas canvas, AsyncTask<?, ?, ?> asyncTask);

    @Override
    public void draw(Canvas canvas) {
        if (trace.isFinished()) {
            drawContent(canvas);
        } else {
            // Unfinished traces are drawn directly, with no cancellation task, moved to the bounds'
            // corner as the cached bitmap is.
            canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            drawTracing(canvas, null);
            canvas.restore();
        }

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private synchronized void startRender() {
        if (dirty) {
            if (renderTask != null) {
                renderTask.cancel(true);
            }
            // Any earlier task is cancelled first so its result is not installed; dirty is cleared
            // at once so draws during the render start no further tasks.
            renderTask = new RenderTask(this);
            renderTask.execute();
            dirty = false;
        }
    }

    final void notifyContentChanged() {
        if (changeListener != null) {
            // RenderTask calls this while holding the drawable's lock, so the listener runs inside
            // that lock.
            changeListener.run();
        }
    }

    public synchronized void renderCache() {
        // Renders on the calling thread with no task, so drawTrace receives null.
        cached = renderToBitmap(null);
        dirty = false;
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps the RGB bits and replaces the alpha byte: color 0xFF112233 with alpha 0x80 becomes
        // 0x80112233, which marks the cache dirty through setColor.
        setColor((this.color & 0x00FFFFFF) | (alpha << 24));
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    protected synchronized void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    public synchronized void setWidth(float width) {
        // Changes of 0.01 or less are ignored and do not mark the cache dirty.
        if (Math.abs(this.width - width) > 0.01) {
            this.width = width;
            dirty = true;
        }
    }

    public synchronized void setColor(int color) {
        if (color != this.color) {
            this.color = color;
            dirty = true;
        }
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
        // Not synchronized; the flag takes effect on the next drawContent.
        hasListener = changeListener != null;
    }

    /**
     * Empty hooks for subclasses.
     */
    public void onCurvePoints(Point3 p0, Point3 p1, Point3 p2) {}

    public void onStrokeDrawn(Stroke stroke, Point3 p1, AsyncTask<?, ?, ?> asyncTask,
            boolean lastStroke) {}

    public synchronized void setContent(byte[] content) {
        // Cancels any render in flight and installs a drawable decoded from the given bytes;
        // clearing dirty keeps it until the bounds, width or color change.
        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }
        cached = new PlaceholderDrawable(context.getResources(), content);
        cached.setGravity(Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);
        dirty = false;
    }

    public synchronized byte[] getCachedBytes() {
        // Null while the cache is stale or still rendering, so callers only get bytes that match
        // the current state.
        return dirty || renderTask != null ? null : cached.getSourceBytes();
    }

}
