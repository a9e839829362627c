/*
 * AsyncTask that renders its TraceDrawable into a bitmap drawable off the main thread and, back on
 * the main thread, installs it as the owner's cache and fires the owner's change listener.
 */
package my.talnodor.graphics;

import android.os.AsyncTask;

import my.talnodor.common.b.OomSafeBitmapDrawable;

class RenderTask extends AsyncTask<Void, Void, OomSafeBitmapDrawable> {

    final TraceDrawable owner;

    RenderTask(TraceDrawable client) {
        super();
        this.owner = client;
    }

    protected OomSafeBitmapDrawable renderInBackground(Void... params) {
        return owner.renderToBitmap(this);
    }

    protected void onRenderDone(OomSafeBitmapDrawable updated) {
        // Locks the owner, the same monitor its synchronized methods use, so the install cannot
        // interleave with startRender or setContent; a task they cancelled leaves the cache alone.
        synchronized (owner) {
            if (!isCancelled()) {
                owner.cached = updated;
                owner.renderTask = null;
                owner.notifyContentChanged();
            }
        }
    }

    @Override
    protected OomSafeBitmapDrawable doInBackground(Void... params) {
        return renderInBackground(params);
    }

    @Override
    protected void onPostExecute(OomSafeBitmapDrawable result) {
        onRenderDone(result);
    }

}
