/*
 * Serializable settings handed to About and, as an intent extra, to AccountActivity: Play key and
 * monthly SKU, Torsavex name and key, and trial length in days.
 */
package com.bravonix.marketing;

import java.io.Serializable;

public class Config implements Serializable {
	private static final long serialVersionUID = -6016256895099549813L;
	
	String torsavexAppName;

	String torsavexAppKey;
	
	int trialDays = 0;

	String googlePlayAppKey;
	
	String skuMonthly;

	public Config(String googlePlayAppKey, String skuMonthly, String torsavexAppName, String torsavexAppKey,
			int trialDays) {
		this.googlePlayAppKey = googlePlayAppKey;
		this.skuMonthly = skuMonthly;
		this.torsavexAppName = torsavexAppName;
		this.torsavexAppKey = torsavexAppKey;
		this.trialDays = trialDays;
	}

}
