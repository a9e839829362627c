/*
 * After a check-in chain, starts the cached-ad upload only when the configuration now holds an ad
 * id.
 */
package com.amazon.device.ads;

public class CheckinCallback implements TaskCallback {
    private final AdIdCheckin checkin;

    public CheckinCallback(AdIdCheckin checkin) {
        this.checkin = checkin;
    }

    @Override
    public void run() {
        if (checkin.config.getAdId() != null) {
            checkin.fetchAdIds();
        }
    }
}
