/*
 * Background task that runs the first AsyncChain it is given and then that chain's callback, if
 * any, both on the AsyncTask worker thread.
 */
package com.amazon.device.ads;

import android.os.AsyncTask;

class ChainTask extends AsyncTask<AsyncChain, Void, Void> {
    @Override
    public Void doInBackground(AsyncChain... sequence) {
        AsyncChain sequenceItem = sequence[0];
        // Run the task.
        sequenceItem.runTask();

        // run the callback.
        TaskCallback callback = sequenceItem.getCallback();
        
        if (callback != null) {
            callback.run();
        }
        
        return null;
    }
}
