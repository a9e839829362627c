/*
 * Holds About; method b, for reason 561, switches a PRO base edition to FREE, marks it illegal and
 * notifies About's status listener; a and c do nothing.
 */
package com.bravonix.marketing;

class LicenseResultHandler implements com.google.android.vending.licensing.l {
	final About about;

	LicenseResultHandler(About about) {
		this.about = about;
	}

	@Override
	public void a(int reason) {
	}

	@Override
	public void b(int reason) {
		// 561: not licensed
		if (reason == 561 && about.edition == About.Edition.PRO) {
			about.edition = About.Edition.FREE;
			about.illegal = true;
			about.notifyStatus();
		}
	}

	@Override
	public void c(int reason) {
	}
}
