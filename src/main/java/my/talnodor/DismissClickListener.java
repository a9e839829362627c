/*
 * Negative button of the upgrade dialog; its click does nothing, and the alert dialog closes on
 * its own.
 */
package my.talnodor;

import android.content.DialogInterface;

/*package*/ class DismissClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;
	
	DismissClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/* Dismiss */
	}
}
