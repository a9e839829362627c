/*
 * Single entry point for building a TraceDrawable; callers get the renderer type chosen here, with
 * their context, trace, color, width and listener passed through.
 */
package my.talnodor.graphics;

import android.content.Context;

import my.talnodor.graphics.trace.Trace;

public class TraceDrawableFactory {

    /**
     * writingToolType is unused; always returns a SmoothStrokeRenderer.
     */
    public static TraceDrawable create(Context context, Trace trace, int color, float width, int writingToolType, Runnable contentChangeListener) {
        return new SmoothStrokeRenderer(context, trace, color, width, contentChangeListener);
    }
}
