/*
 * Fetches an ad on a background thread, then posts a completion runnable to the main looper so
 * onFetchComplete runs there.
 */
package com.amazon.device.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

class AdLoaderTask extends AsyncTask<AdLoader, Integer, AdLoader> {

    @Override
    protected AdLoader doInBackground(final AdLoader... loaders) {
        // Only the first loader passed is fetched.
        AdLoader loader = loaders[0];
        loader.fetchAd();
        return loader;
    }

    @Override
    protected void onPostExecute(final AdLoader loader) {
        new Handler(Looper.getMainLooper()).post(new AdLoaderCompleteRunnable(this, loader));
    }
}
