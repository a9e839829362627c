/*
 * Bitmap drawable whose bitmap can be dropped on demand: every constructor except the Bitmap one
 * registers this instance's ReleaseCallback in a static weak listener list, and releaseAll or
 * another instance's shrinkSampleSize runs those callbacks. Decoding is sampled to the current
 * bounds width, so a bounds change calls release to drop a bitmap sized for the old width.
 * drawFallback paints one object replacement character with a cached paint.
 */
package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import my.talnodor.common.MemoryReleaser;
import my.talnodor.common.WeakListenerList;
import my.talnodor.common.b.BitmapLoader;
import my.talnodor.common.b.OomSafeBitmapDrawable;
import my.talnodor.common.b.PaintCache;

public class PlaceholderDrawable extends OomSafeBitmapDrawable {

    /**
     * Shared across all instances; releaseAll notifies every live instance's callback.
     */
    private static final WeakListenerList cleaner = new WeakListenerList();
    private final Paint textPaint = PaintCache.getPaint();
    /**
     * One callback per instance; the shared list is handed this object, and shrinkSampleSize
     * passes the same object back when notifying.
     */
    private final MemoryReleaser callback = new ReleaseCallback(this);

    protected PlaceholderDrawable(Resources res, BitmapLoader source, boolean autoRelease) {
        super(res, source, autoRelease);

        cleaner.addListener(callback);
    }

    public PlaceholderDrawable(Resources res, byte[] bytes, boolean autoRelease) {
        this(res, bytes, null, 0, autoRelease);
    }

    private PlaceholderDrawable(Resources res, byte[] bytes, String path, int id, boolean autoRelease) {
        this(res, new BitmapLoader(res, bytes, path, id), autoRelease);
    }

    /**
     * Wraps an already decoded bitmap and does not register with the shared list, so releaseAll
     * never reaches this instance.
     */
    public PlaceholderDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public PlaceholderDrawable(Resources res, int resId) {
        this(res, null, null, resId, true);
    }

    public PlaceholderDrawable(Resources res, String path) {
        this(res, null, path, 0, true);
    }

    public PlaceholderDrawable(Resources res, byte[] bytes) {
        this(res, bytes, null, 0, true);
    }

    public static boolean releaseAll() {
        // Notifies with a new object rather than any instance's own callback; the boolean result
        // is passed straight through from the list.
        return cleaner.notifyListeners(new Object());
    }

    @Override
    protected Bitmap decodeBitmap(BitmapLoader loader) {
        // Sampling is driven by the bounds width only, and a drawable whose bounds were never set
        // passes a width of 0.
        return loader.decodeSampled(getBounds().width());
    }

    @Override
    protected void drawFallback(Canvas canvas) {
        canvas.drawText("\ufffc", 0, 0, textPaint);
    }

    @Override
    protected boolean shrinkSampleSize() {
        // Asks every other registered instance to release its bitmap and never reports a smaller
        // sample size.
        cleaner.notifyListeners(callback);
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Runs after the superclass update so the new bounds are in place; since decodeBitmap
        // reads the bounds width, a bitmap decoded for the old width is released.
        release();
    }

}
