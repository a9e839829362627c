/*
 * Updates the insert delay summary from the new value before it is stored, and always accepts the
 * value.
 */
package my.talnodor;

import android.preference.Preference;

/*package*/ class InsertDelayChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences preferences;
	
	InsertDelayChangeListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preferences.updateInsertDelaySummary((String) newValue);
		return true;
	}
}
