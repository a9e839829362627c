/*
 * Implements com.google.ads.c so that only the c(a_2) callback acts: it finishes the activity held
 * by the owning PresageListener, and all other callbacks are empty.
 */
package my.talnodor.activity;

import com.google.ads.AdRequest;
import com.google.ads.a_2;

class ExitAfterAdListener implements com.google.ads.c {
    final PresageListener owner;

    ExitAfterAdListener(PresageListener owner) {
        this.owner=owner;
    }

	@Override
	public void a(a_2 ad) {
	}

	@Override
	public void a(a_2 ad, AdRequest.ErrorCode code) {
	}

	@Override
	public void b(a_2 ad) {
	}

	@Override
	public void c(a_2 ad) {
		owner.activity.finish();
	}

	@Override
	public void d(a_2 ad) {
	}
}
