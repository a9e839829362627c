/*
 * Holds per-stage tables of ad hosts, service hosts and service endpoints that each regional
 * subclass fills in its constructor, and answers host and service URL lookups by Stage from them.
 */
package com.amazon.device.ads;

import java.util.concurrent.ConcurrentHashMap;

import com.amazon.device.ads.Configuration.MobileAdsServiceEndpoint;
import com.amazon.device.ads.Configuration.Stage;

/**
 * BaseEndpoints manages endpoint and host information for endpoints
 * subclasses should add their endpoints to hosts, serviceHosts, and endpoints 
 */
abstract class BaseEndpoints {
	final Configuration configuration;
	protected final String msdkPath;
	protected final String apiPath;
	/**
	 * Keyed by Stage and filled only by subclass constructors; read afterwards through getHost and
	 * getServiceUrl.
	 */
	protected ConcurrentHashMap<Stage, String> hosts;
	protected ConcurrentHashMap<Stage, String> serviceHosts;
	protected ConcurrentHashMap<Stage, MobileAdsServiceEndpoint> endpoints;
	
	BaseEndpoints(final Configuration configuration) {
		this.configuration = configuration;
		msdkPath = "/x/msdk";
		apiPath = "/api3";
		hosts = new ConcurrentHashMap<Configuration.Stage, String>();
		serviceHosts = new ConcurrentHashMap<Configuration.Stage, String>();
		endpoints = new ConcurrentHashMap<Configuration.Stage, MobileAdsServiceEndpoint>();
	}
	
	public String getMsdkPath() { return msdkPath; }
	
	/**
	 * ConcurrentHashMap returns null for a stage with no entry and throws NullPointerException for
	 * a null stage.
	 */
	public String getHost(final Stage stage) { return hosts.get(stage); }

	public String getServiceUrl(final Stage stage) {
		// Appends apiPath to the stage's service host, so a service host ending in /s gives a URL
		// ending in /s/api3.
		return serviceHosts.get(stage) + apiPath;
	}
}
