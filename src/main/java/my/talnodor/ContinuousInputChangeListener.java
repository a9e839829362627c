/*
 * Watches the continuous input setting and, in the free edition, shows dialog 0 when it is
 * switched on, while returning true so the change is still stored.
 */
package my.talnodor;

import android.preference.Preference;

import com.bravonix.marketing.About.Edition;

/*package*/ class ContinuousInputChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences preferences;
	
	ContinuousInputChangeListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
    @Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
    	if((newValue == Boolean.TRUE) && preferences.about.getEdition() == Edition.FREE){
    		preferences.showDialog(0);
    	}
		return true;
	}
}
