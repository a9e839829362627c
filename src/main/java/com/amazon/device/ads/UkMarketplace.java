/*
 * Marketplace subclass that, after the base constructor runs, sets baseUrl, marketplaceCode and
 * countryCode for the United Kingdom.
 */
package com.amazon.device.ads;

class UkMarketplace extends Marketplace {

	final Configuration configuration;
	
	public UkMarketplace(final Configuration c) {
		super(c);
		configuration = c;
		
		baseUrl = "http://www.amazon.co.uk/gp/aw/aap/app/";
		marketplaceCode = "02";
		countryCode = "uk";
	}
}
