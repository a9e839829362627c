/*
 * Produces a device identifier string by concatenating the telephony device ID and the secure
 * Android ID. Each part counts as empty when it is missing or reading it threw, so telephony "A"
 * with no Android ID gives "A". Only when both are missing does it fall back to a random UUID kept
 * in private shared preferences, so later calls return that same stored value.
 */
package com.torsavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

class DeviceIdentifier {
	private static final String installIdKey = null;
	private static final String prefsName = null;
	
	public static String getDeviceId(Context context) {
		String telephonyId = null;
		
		try {
			telephonyId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {}
	
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);		    
		} catch (Exception e) {}
		
		String ret = null;
		if(telephonyId != null || androidId != null)  
			ret = new StringBuilder().append(telephonyId != null ? telephonyId : "").append(androidId != null ? androidId : "").toString();
		else {			
			SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			if(preferences.contains(installIdKey))
				ret = preferences.getString(installIdKey, "");
			else {
				UUID installId = UUID.randomUUID();
				ret = installId.toString();
				// commit writes synchronously, so the new ID is stored before it is returned.
				preferences.edit().putString(installIdKey, ret).commit();
			}
		}
		
		return ret;
	}
}
