/*
 * On click, opens the urlSelf address through the About helper and returns what openUrl reports as
 * the handled result.
 */
package my.talnodor;

import android.preference.Preference;

/*package*/ class OpenMarketClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	
	OpenMarketClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
    @Override
	public boolean onPreferenceClick(Preference preference) {
		return preferences.about.openUrl(StringResIds.urlSelf);
	}
}
