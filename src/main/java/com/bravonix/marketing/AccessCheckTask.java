/*
 * Checks in the background whether the referral trial has expired, optionally syncing through the
 * TorsavexClient first, then writes the result back to About on the UI thread. doInBackground
 * calls doCheck, which may sync and updates the shared static About.lastChecked. onPostExecute
 * calls applyResult, which flips About.torsavexActive, calls notifyStatus on a change and clears
 * About.loadTask.
 */
package com.bravonix.marketing;

import android.os.AsyncTask;

import com.torsavex.TorsavexClient;

class AccessCheckTask extends AsyncTask<Void, Void, Boolean> {
    final About about;
    private boolean forceUpdate;

    private TorsavexClient referralChecker;

    public AccessCheckTask(About about, TorsavexClient client,
            boolean forceUpdate) {
        this.about = about;
        this.forceUpdate = forceUpdate;
        this.referralChecker = client;
    }

    private boolean isTrialExpired() {
        // getTorsavexDaysLeft is compared with the current epoch millis, so expired means that
        // value lies before now.
        return about.getTorsavexDaysLeft() < System.currentTimeMillis();
    }

    private void syncLicense() {
        long old = about.getTorsavexDaysLeft();
        try {
            referralChecker.sync();
            long now = about.getTorsavexDaysLeft();
            if (about.purchaseListener != null && now != old) {
                about.purchaseListener.onReload();
            }
        } catch (Exception e) {
            // Ignore.
        }
    }

    /** Background routine to check/refresh trial information. */
    protected Boolean doCheck(Void... unused) {
        // Stale means more than 10 minutes (600,000 ms) since the last sync. A sync runs when
        // forced, or when the data is both stale and already expired.
        boolean stale =
            System.currentTimeMillis() - About.lastChecked > 10 * 60 * 1000;
        if ((forceUpdate || (stale && isTrialExpired()))) {
            syncLicense();
            About.lastChecked = System.currentTimeMillis();
        }
        return isTrialExpired();
    }

    protected void applyResult(Boolean expired) {
        try {
            boolean old = about.torsavexActive;
            about.torsavexActive = !expired;
            if (old != about.torsavexActive) {
                about.notifyStatus();
            }
            synchronized (AccessCheckTask.class) {
                about.loadTask = null;
            }
        } catch (NullPointerException e) {
            // Ignore.
        }
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        return doCheck(param);
    }

    @Override
    protected void onPostExecute(Boolean expired) {
        applyResult(expired);
    }
}
