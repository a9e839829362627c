package com.torsavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

class DeviceIdentifier {
	private static final String installIdKey = null;
	private static final String prefsName = null;
	
	public static String getDeviceId2(Context context) {
		String deviceId1 = null;
		
		try {
			deviceId1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {}
	
		String deviceId2 = null;
		try {
			deviceId2 = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);		    
		} catch (Exception e) {}
		
		String ret = null;
		if(deviceId1 != null || deviceId2 != null)  
			ret = new StringBuilder().append(deviceId1 != null ? deviceId1 : "").append(deviceId2 != null ? deviceId2 : "").toString();
		else {			
			SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			if(preferences.contains(installIdKey))
				ret = preferences.getString(installIdKey, "");
			else {
				UUID installId = UUID.randomUUID();
				ret = installId.toString();
				preferences.edit().putString(installIdKey, ret).commit();
			}
		}
		
		return ret;
	}
}
