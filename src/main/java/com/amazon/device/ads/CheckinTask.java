/*
 * Background task that reads every cached ad and, if AdCache returns an array, sends it with the
 * current ad id in an AdUploadRequest chain.
 */
package com.amazon.device.ads;

import android.os.AsyncTask;

import org.json.JSONArray;

class CheckinTask extends AsyncTask<Void, Void, Void> {
    final AdIdCheckin checkin;

    CheckinTask(AdIdCheckin checkin) {
        this.checkin=checkin;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final JSONArray unloadedAds = AdCache.getAll();
        // Only null skips the upload; an empty array still sends a request.
        if (unloadedAds != null) {
            AdUploadRequest uploadRequest = new AdUploadRequest(checkin.config, checkin.config.getAdId(), unloadedAds);
            AsyncChain chain = new AsyncChain(uploadRequest);
            chain.execute();
        }
        return null;
    } 
}
