/*
 * Talks to a referral web service through one shared HTTP client whose cookie store carries the
 * session between requests. sync logs in with the stored credentials and posts the device's
 * account names to fetch referral state. It saves that state in private preferences, then tries
 * once to accept a referrer captured by InstallReferralReceiver. Every POST is preceded by a GET
 * that obtains a CSRF token from cookies. acceptReferral needs the user ID saved by an earlier
 * sync, and the getters only read the cached preferences, throwing NeverLinkedException until that
 * state exists.
 */
package com.torsavex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class TorsavexClient {
	private static TorsavexClient instance = null;

	private final Context context;
	private final String username;
	private final String password;
	private final DefaultHttpClient httpClient;
	private List<String> accountNames;
	/**
	 * Caches user_id, expire, ref_code and ever_invited; every public getter reads only from here.
	 */
	private SharedPreferences preferences;
	
	/**
	 * The first call's context and credentials are kept; later calls with other arguments receive
	 * that same instance unchanged.
	 */
	public static synchronized TorsavexClient getInstance(Context context, String username, String password) {
		if(instance == null)
			instance = new TorsavexClient(context, username, password); 
		
		return instance;
	}
	
	private TorsavexClient(Context context, String username, String password) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.httpClient = new DefaultHttpClient(); 
		// Account names are read once here, so accounts added afterwards are not sent.
		this.accountNames = getGoogleAccounts();
		this.preferences = context.getSharedPreferences("com.torsavex.Torsavex", Context.MODE_PRIVATE);
	}
	
	/**
	 * Each call costs an extra GET to refresh the token, which is then sent both as the
	 * X-CSRFToken header and as a csrftoken cookie on the service's domain.
	 */
	private HttpResponse executeWithCsrfToken(HttpPost httpPost) throws IOException {
		String csrfToken = fetchCsrfToken();
		httpPost.setHeader("Referer", "https://www.torsavex.com/");
		httpPost.setHeader("X-CSRFToken", csrfToken);
		
		CookieStore cookieStore = httpClient.getCookieStore();
		BasicClientCookie cookie = new BasicClientCookie("csrftoken", csrfToken);
		cookie.setDomain("www.torsavex.com");
		cookieStore.addCookie(cookie);
		
        return httpClient.execute(httpPost);
	}
	
	/**
	 * For a non-200 status it drains the body and returns null. For 200 it reads the whole body,
	 * then closes the stream and consumes the entity before parsing, which releases the connection
	 * for the shared client.
	 */
	private JSONObject parseJsonResponse(HttpResponse response) throws IOException, JSONException {
		JSONObject json = null;
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {        
	        HttpEntity entity = response.getEntity();
	        InputStream content = null;
	        String body = null;
	        try {
				content = entity.getContent();
				body = readStream(content);
	        } finally {
	        	if(content != null)
	        		content.close();
	        	
        		if(entity != null)
                	entity.consumeContent();
	        }
	                 
			json = new JSONObject(body);
        } else if(response.getEntity() != null)
        	response.getEntity().consumeContent();
		
		return json;
	}
	
	/**
	 * All four fields are read before the editor opens, so a missing field throws JSONException
	 * with nothing written. Only the first ref code is kept, and the server's ever_accepted is
	 * stored under ever_invited.
	 */
	private void saveReferralState(JSONObject json) throws JSONException {
		int userId = json.getInt("user_id");
		long expireTime = json.getLong("expire");
		String refCode = json.getJSONArray("ref_codes").getString(0);
		Boolean everInvited = json.getBoolean("ever_accepted");
		
		SharedPreferences.Editor e = preferences.edit();  
		e.putInt("user_id", userId);
		e.putLong("expire", expireTime);
		e.putString("ref_code", refCode);
		e.putBoolean("ever_invited", everInvited);
		e.commit();
	}
	
	/**
	 * Keeps only accounts of type com.google; with none, the device identifier is used instead, so
	 * at least one name is always sent.
	 */
	private List<String> getGoogleAccounts() {
		List<String> accountNames = new ArrayList<String>();
		
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccounts();
		
		for (Account ac : accounts)
			if(ac.type.equals("com.google"))
				accountNames.add(ac.name);
		
		if(accountNames.isEmpty())
			accountNames.add(DeviceIdentifier.getDeviceId(context));
			
		return accountNames;
	}
	
	/**
	 * Check if we have locally saved install referral.
	 * Try to accept and clean up install referral.
	 */
	private void checkInstallReferral() {
		/**
		 *  Proceed only if we have never been invited.
		 **/
		boolean hasEverInvited;
		// A missing saved state counts as already invited, so no accept is tried without a user
		// ID.
		try {
			hasEverInvited = this.hasEverInvited();
		} catch (NeverLinkedException e) {
			hasEverInvited = true;
		}
		if(!hasEverInvited){
			String referrer = InstallReferralReceiver.getReferrer(this.context);
			if(referrer.length() > 0){
				boolean isExceptionDuringAccepting = false;
				try {
					this.acceptReferral(referrer);
				} catch (InvalidRefCodeException e) {
					isExceptionDuringAccepting = true;
				} catch (AlreadyAcceptedException e) {
					isExceptionDuringAccepting = true;
				} catch (Exception e) {}
				/**
				 * If we received an exception that suggests that install referral is invalid,
				 * we can delete it so that we do not attempt to accept it later.
				 **/
				if(isExceptionDuringAccepting){
					InstallReferralReceiver.clearReferrer(this.context);
				}
			}
		}
	}
	
	/**
	 * Sends each account name as a repeated account_names form field. It returns null for a
	 * non-200 response or when reading the body throws IllegalStateException.
	 */
	private JSONObject fetchReferralStatus() throws IOException, JSONException {
		JSONObject referralStatus = null;
		
		Resources resources = context.getResources();
		String url = resources.getString(TorsavexResources.torsavexUrlLink);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String name : accountNames)
			params.add(new BasicNameValuePair("account_names", name));
		
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {}
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);

		HttpResponse response = executeWithCsrfToken(httpPost);

        try {
			referralStatus = parseJsonResponse(response);
		} catch (IllegalStateException e) {}		
		
		return referralStatus;
	}
	
	/**
	 * The response body is consumed unread, and its status is not examined; any cookies the server
	 * sets stay in the shared client's store for the requests that follow.
	 */
	private void login() throws IOException {
		Resources resources = context.getResources();
		String url = resources.getString(TorsavexResources.torsavexUrlLogin);

		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", this.username));
		params.add(new BasicNameValuePair("password", this.password));

		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {}
		
		httpPost.setEntity(entity);

		HttpEntity answer = executeWithCsrfToken(httpPost).getEntity();
		if(answer != null)
			answer.consumeContent();
	}
	
	/**
	 * GETs the login page only for the cookies it sets. It then scans the store for a csrftoken on
	 * the service's domain; if several match the last one wins, and if none match the result is
	 * null.
	 */
	private String fetchCsrfToken() throws IOException {
		Resources resources = context.getResources();
		String url = resources.getString(TorsavexResources.torsavexUrlLogin);
		HttpGet httpGet = new HttpGet(url);
    	HttpEntity page = httpClient.execute(httpGet).getEntity();
    	if(page != null)
    		page.consumeContent();
    	
		String csrftoken = null;
		CookieStore cookieStore = httpClient.getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		for (Cookie cookie : cookies)
			if(cookie.getDomain().equals("www.torsavex.com") && 
					cookie.getName().equals("csrftoken"))
				csrftoken = cookie.getValue();
				
		return csrftoken;
	}

    /**
     * Lines are joined without separators, which leaves JSON content parseable.
     */
    String readStream(InputStream is) throws IOException {
    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	StringBuffer sb = new StringBuffer();
    	String line = null;
    	while ((line = reader.readLine()) != null)
    		sb.append(line);

    	return sb.toString();
    }
	
	/**
	 * The order matters: login sets the session cookies that the status request relies on, and
	 * checkInstallReferral reads the ever_invited flag and user ID just saved. A null status skips
	 * saving but still runs the referral check.
	 */
	public synchronized void sync() throws JSONException, IOException {
		login();
		JSONObject referralStatus = fetchReferralStatus();
		if(referralStatus != null)
			saveReferralState(referralStatus);
		checkInstallReferral();
	}
	
	/**
	 * Logs in again, then posts to a URL formatted with the saved user ID and the URI-encoded
	 * code. A non-200 response throws a generic Exception. On 200, the status field decides the
	 * outcome: "ok" caches the new expiry and sets ever_invited, and two statuses map to dedicated
	 * exceptions that make checkInstallReferral discard the referrer.
	 */
	public synchronized void acceptReferral(String referral) throws Exception {
		this.login();

		Resources resources = context.getResources();
		
		// user_id exists only after a sync has saved the server's referral state.
		if(!preferences.contains("user_id"))
			throw new NeverLinkedException();
		int accepterId = preferences.getInt("user_id", 0);
		
		String url = resources.getString(TorsavexResources.torsavexUrlAcceptReferral, accepterId, Uri.encode(referral));
		HttpPost httpPost = new HttpPost(url);

		HttpResponse response = executeWithCsrfToken(httpPost);
		int httpStatus = response.getStatusLine().getStatusCode();
		if(httpStatus != HttpStatus.SC_OK) {
			if(response.getEntity() != null)
				response.getEntity().consumeContent();
			throw new Exception("instead of 200, I got http status:" + httpStatus);
		}
		
		JSONObject json = parseJsonResponse(response);
		String status = json.getString("status");
		
		if(status.equals("ok")) {
			long expireTime = json.getLong("expire");
			SharedPreferences.Editor e = preferences.edit();
			e.putLong("expire", expireTime);
			e.putBoolean("ever_invited", true);
			e.commit();
		} else if(status.equals("already accepted"))
			throw new AlreadyAcceptedException();
		else if(status.equals("wrong ref code"))
			throw new InvalidRefCodeException();
		else if(status.equals("wrong accepter id"))
			throw new Exception("wrong accepter id");
		else
			throw new Exception("unknown status in returned json obj");
    }
	
	public String getRefCode() throws NeverLinkedException {
		if(!preferences.contains("ref_code"))
			throw new NeverLinkedException();
		
		return preferences.getString("ref_code", "");
	}
	
	public long getExpireTime() throws NeverLinkedException {
		if(!preferences.contains("expire"))
			throw new NeverLinkedException();
		
		long expire = preferences.getLong("expire", 0);
		
		// The stored value is multiplied by 1000, so a stored 1500 is returned as 1500000.
		return expire * 1000;
	}
	
	/**
	 * Set from the server's ever_accepted during sync, and set to true by a successful
	 * acceptReferral.
	 */
	public boolean hasEverInvited() throws NeverLinkedException {
		if(!preferences.contains("ever_invited"))
			throw new NeverLinkedException();
		
		return preferences.getBoolean("ever_invited", false);
	}	
}
