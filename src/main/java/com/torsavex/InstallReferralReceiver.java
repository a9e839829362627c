/*
 * Takes the "referrer" extra from incoming broadcasts and stores it in a private preferences file,
 * where TorsavexClient later reads it. Clearing writes an empty string instead of removing the
 * key. getReferrer returns empty both after clearing and before any referrer arrives, so callers
 * test its length.
 */
package com.torsavex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class InstallReferralReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    Bundle extras = intent.getExtras();
	    if (extras != null) {
			String referrer = extras.getString("referrer");

			if(referrer != null)
				saveReferrer(context, referrer);
	    }
	}
	
	private static void saveReferrer(Context context, String referrer) {
		SharedPreferences p = context.getSharedPreferences("com.torsavex.InstallReferralReceiver", Context.MODE_PRIVATE);
		p.edit().putString("referrer", referrer).commit();
	}
	
	public static void clearReferrer(Context context) {
		saveReferrer(context, "");
	}
	
	public static String getReferrer(Context context) {
		SharedPreferences p = context.getSharedPreferences("com.torsavex.InstallReferralReceiver", Context.MODE_PRIVATE);
		return p.getString("referrer", "");
	}
}
