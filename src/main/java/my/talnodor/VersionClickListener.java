/*
 * Clicking the version entry opens the account activity; returning false tells the preference
 * framework the click was not fully handled.
 */
package my.talnodor;

import android.preference.Preference;

import my.talnodor.common.MarketingUtils;

/*package*/ class VersionClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	
	VersionClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
    @Override
	public boolean onPreferenceClick(Preference preference) {
		MarketingUtils.openAccountActivity(preferences);
		return false;
	}
}
