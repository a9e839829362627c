/*
 * Runs when preferences are ready and starts a check-in if a day has passed or the ad id was
 * marked changed.
 */
package com.amazon.device.ads;

class CheckinReadyListener implements PreferencesReadyListener {
    final AdIdCheckin checkin;
    
    CheckinReadyListener(AdIdCheckin checkin) {
        this.checkin = checkin;
    }

    @Override
    public void onReady() {
        final long now = System.currentTimeMillis();
        if (checkin.isCheckinDue(now) || checkin.config.isAdIdChanged()) {
            // Save the last ping time.
            checkin.saveCheckinTime(now);

            // Reset the dirty flag
            checkin.config.setAdIdChanged(false);

            if (checkin.config.getAdId() != null) {
                checkin.sendPing();
            } else {
                checkin.sendGenerateDid();
            }
        }
    }
}
