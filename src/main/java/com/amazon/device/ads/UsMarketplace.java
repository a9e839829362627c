/*
 * Marketplace subclass that, after the base constructor runs, sets baseUrl, marketplaceCode and
 * countryCode for the United States.
 */
package com.amazon.device.ads;

class UsMarketplace extends Marketplace {

	final Configuration configuration;
	
	public UsMarketplace(final Configuration c) {
		super(c);
		configuration = c;

		baseUrl = "http://www.amazon.com/gp/aw/aap/app/";
		marketplaceCode = "01";
		countryCode = "us";
	}
}
