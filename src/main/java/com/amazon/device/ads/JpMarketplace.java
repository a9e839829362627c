/*
 * Marketplace subclass that, after the base constructor runs, sets baseUrl, marketplaceCode and
 * countryCode for Japan.
 */
package com.amazon.device.ads;

class JpMarketplace extends Marketplace {

	final Configuration configuration;
	
	public JpMarketplace(final Configuration c) {
		super(c);
		configuration = c;

		baseUrl = "http://www.amazon.co.jp/gp/aw/aap/app/";
		marketplaceCode = "09";
		countryCode = "jp";
	}
}
