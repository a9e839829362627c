/*
 * Settings screen built from an XML preferences resource, plus static helpers that other code
 * calls with a Context. onCreate wires up this package's listeners, which call back into about,
 * showDialog and updateInsertDelaySummary; dialog 0 is the upgrade prompt they raise in the free
 * edition. On pause, a changed widget transparency forces a widget update, and on destroy the
 * About state is saved.
 */
package my.talnodor;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.bravonix.marketing.About;
import com.bravonix.marketing.About.Edition;

import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.common.MarketingUtils;

public class Preferences
        extends PreferenceActivity
{
    About about;
    /**
     * Widget transparency as seen at creation or at the last pause, compared in onPause to detect
     * a change.
     */
    private String alphaPercent = "10";
    SharedPreferences prefs;
    
    public Preferences()
    {
    }
    
	/**
	 * Returns the export width in pixels for the paper choice, or 0 for "wysiwyg" or any other
	 * value. For example, "a4" gives 21 cm, so 210 mm is converted with the display metrics; cm
	 * times 10 gives the millimetres that applyDimension expects.
	 */
	public static int getExportWidth(Context context) {
        // The context must be a ContextWrapper, such as an Activity, because of this cast.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(((ContextWrapper) context).getBaseContext());
        String widthChoice = prefs.getString("export_width", "wysiwyg");
        float cm = 0;
        if(widthChoice.equals("a4")){
        	cm = 21;
        }else if(widthChoice.equals("a5")){
        	cm = 14.8f;
        }else if(widthChoice.equals("letter")){
        	cm = 21.6f;
        }
        if(cm > 0){
        	float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, cm * 10, context.getResources().getDisplayMetrics());
        	return (int) px;
        }else{
        	return 0;
        }
	}

	/**
	 * In the free edition, forces PNG export and turns continuous input off, committing
	 * synchronously; other editions are left unchanged.
	 */
	public static void applyFreeDefaults(Context context, About about){
		if(about.getEdition() == Edition.FREE){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("exportFormat", ".png");
			editor.putBoolean("continuousInputEnabled", false);
			editor.commit();
		}
	}
    
    /**
     * Shows the smart delay summary when the value parses to a number whose whole part is 0, as
     * with "0" or "0.5"; otherwise, including text that does not parse, the raw value goes into
     * the summary.
     */
    void updateInsertDelaySummary(String insertDelay) {
    	boolean smartDelay = false;
    	try{
    		float delay = Float.parseFloat(insertDelay);
    		smartDelay = (int)delay == 0;
    	}catch(NumberFormatException e){
    	}
        
        String summary = null;
        if (smartDelay) {
            summary = getString(StringResIds.summary_smart_delay);
        }
        else {
            summary = getString(StringResIds.summary_insert_delay, insertDelay);
        }
        findPreference("insert_delay").setSummary(summary);
    }
    
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // about has to be set here because the listeners wired below read it when they fire.
        about = MarketingUtils.createAbout(this);
        
        addPreferencesFromResource(XmlResIds.preferences);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        alphaPercent = prefs.getString("widgetAlphaPercent", "10");

        String appTitle = About.getAppTitle(this);
    	Preference versionInfo = findPreference("versionInfo");
    	versionInfo.setSummary(appTitle);
    	versionInfo.setOnPreferenceClickListener(new VersionClickListener(this));

        findPreference("openMarket").setOnPreferenceClickListener(new OpenMarketClickListener(this));
    	
    	findPreference("exportFormat").setOnPreferenceChangeListener(new ExportFormatChangeListener(this));
    	
    	findPreference("continuousInputEnabled").setOnPreferenceChangeListener(new ContinuousInputChangeListener(this));
    	
    	findPreference("insert_delay").setOnPreferenceChangeListener(new InsertDelayChangeListener(this));
    }
    
    /**
     * Dialog 0 is the upgrade prompt: the trial message and buy guide on two lines, with upgrade
     * and try-it buttons; other ids go to the default.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch(id)
        {
            case 0:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                String message = getString(StringResIds.messageTrial);
                message += "\n" + getString(StringResIds.guideBuyPro);
                builder.setMessage(message);
                builder.setPositiveButton(StringResIds.upgradeToPro, new UpgradeClickListener(this));
                builder.setNegativeButton(StringResIds.tryIt, new DismissClickListener(this));
                dialog = builder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    protected void onDestroy()
    {
        about.save();
        super.onDestroy();
    }
    
    public void onPause()
    {
        // Only a change since the last pause triggers a widget update, after which the new value
        // becomes the baseline.
        if(!alphaPercent.equals(prefs.getString("widgetAlphaPercent", "10")))
        {
            TalnodorAppWidgetProvider.sendForceUpdate(this);
            alphaPercent = prefs.getString("widgetAlphaPercent", "10");
        }
        super.onPause();
    }
    
    protected void onResume()
    {
    	// Refreshed on each resume, with "0" as the default when no delay was ever set.
    	String insertDelay = prefs.getString("insert_delay", "0");
    	updateInsertDelaySummary(insertDelay);
    	
        super.onResume();
    }
}
