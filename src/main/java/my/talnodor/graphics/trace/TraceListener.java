/*
 * Callbacks Trace fires when a point is added or a stroke is added or removed.
 */
package my.talnodor.graphics.trace;

public interface TraceListener {

    public abstract void onPointAdded();

    public abstract void onStrokeAdded();

    public abstract void onStrokeRemoved();
}
