/*
 * Positive button of the upgrade dialog; clicking opens the account screen through the About
 * helper held by Preferences.
 */
package my.talnodor;

import android.content.DialogInterface;

/*package*/ class UpgradeClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Preferences preferences;
	
	UpgradeClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		preferences.about.openAccountScreen();
	}
}
