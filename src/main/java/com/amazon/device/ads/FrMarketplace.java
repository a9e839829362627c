/*
 * Marketplace subclass that, after the base constructor, sets baseUrl, marketplaceCode and
 * countryCode for France.
 */
package com.amazon.device.ads;

class FrMarketplace extends Marketplace {

	final Configuration configuration;
	
	public FrMarketplace(final Configuration c) {
		super(c);
		configuration = c;

		baseUrl = "http://www.amazon.fr/gp/aw/aap/app/";
		marketplaceCode = "08";
		countryCode = "fr";
	}
}
