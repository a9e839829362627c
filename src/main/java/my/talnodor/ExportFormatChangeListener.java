/*
 * Watches the export format setting; in the free edition, choosing ".pdf" shows dialog 0 from
 * Preferences, but returning true still lets the change be stored.
 */
package my.talnodor;

import android.preference.Preference;

import com.bravonix.marketing.About.Edition;

/*package*/ class ExportFormatChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences preferences;
	
	ExportFormatChangeListener(Preferences preferences) {
		this.preferences = preferences;
	}
		
    @Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
    	if(preferences.about.getEdition() == Edition.FREE){
    		if(newValue.equals(".pdf")){
	    		preferences.showDialog(0);
    		}
    	}
		return true;
	}
}
