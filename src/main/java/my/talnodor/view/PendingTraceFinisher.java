package my.talnodor.view;

import my.talnodor.graphics.trace.Trace;

/**
 * <p>
 * Moves the strokes of a {@link PendingTrace} into a finished trace and
 * sends it to {@link TouchDrawOverlayView#touchDrawListener}.
 */
class PendingTraceFinisher implements Runnable {
    final PendingTrace pending;

    PendingTraceFinisher(PendingTrace pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        // guard against duplicate calls
        if (pending.finished) {
            return;
        }

        pending.finished = true;

        // move the strokes to another trace
        final Trace chunk = pending.overlay.currentTrace.popTrace(pending.startIndex,
                pending.endIndex);

        // clear the indices of this trace and all indices of
        // following traces
        pending.overlay.strokeRects.remove(pending);
        // The pending trace is removed from the list first, so the loop shifts only the traces
        // that remain.
        final int chunkTraceSize = chunk.size();
        for (final PendingTrace pt : pending.overlay.strokeRects) {
            pt.startIndex -= chunkTraceSize;
            pt.endIndex -= chunkTraceSize;
        }

        // mark the new trace as finished
        chunk.setFinished();

        pending.overlay.updateDirtyRect(chunk);
        // notify the listener
        if (pending.overlay.touchDrawListener != null) {
            pending.overlay.touchDrawListener.onTraceReady(pending.overlay, chunk, pending.immediate);
        }
        // This runs after the listener has been notified.
        pending.overlay.updateInsertDelay(chunk);
    }
}
