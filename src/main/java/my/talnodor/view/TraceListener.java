/*
 * Callback that receives each finished trace, the overlay that produced it, and a flag passed
 * along with it.
 */
package my.talnodor.view;

import my.talnodor.graphics.trace.Trace;

public interface TraceListener {
    void onTraceReady(TouchDrawOverlayView overlay, Trace trace, boolean cancel);
}
