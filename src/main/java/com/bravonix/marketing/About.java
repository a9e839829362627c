/*
 * Holds the app's licensing state in one process-wide instance created by the first getInstance
 * call. The constructor reads the cached Torsavex, subscription and illegal flags from private
 * preferences and sets the base edition from the edition string resource. refreshLicense and
 * forceRefreshLicense start the Play billing query, the Torsavex access task and the trial check.
 * getEdition reports PRO while any of the three flags is set and the base edition otherwise. save
 * writes the flags back and releases the helpers and listeners, so a later refresh builds them
 * again.
 */
package com.bravonix.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.torsavex.NeverLinkedException;
import com.torsavex.TorsavexClient;

import my.talnodor.common.concurrent.AsyncRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide holder of the app's licensing state. Pro comes from the build's edition string, an
 * Torsavex link, a Play subscription or a running trial.
 */
public class About {

	/**
	 * UNDEFINED is only the field's initial value; the constructor always replaces it with PRO or
	 * FREE.
	 */
	public enum Edition {
		FREE, PRO, UNDEFINED
	}

	private static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Assigned once under the class lock and never cleared, so the Context and Config passed to
	 * later getInstance calls are ignored.
	 */
	private static About instance;
	boolean torsavexActive = false;
	boolean subscriptionActive = false;
	private boolean trialActive = false;
	static long lastChecked;
	/**
	 * Base edition from the build string; volatile, so a write such as LicenseResultHandler's
	 * downgrade is visible to every thread that calls getEdition.
	 */
	volatile Edition edition = Edition.UNDEFINED;
	ReloadCallback purchaseListener;
	private com.google.android.vending.licensing.h licenseChecker;
	private com.google.android.vending.licensing.l licenseCallback = new LicenseResultHandler(
			this);
	private boolean initialized = false;
	private Context context;
	/**
	 * Non-null once a Torsavex access task has been created; initTorsavex only starts a task while
	 * this is null, and save clears it so the next refresh starts a new one.
	 */
	AccessCheckTask loadTask;
	private TorsavexClient torsavexClient;
	private ActionCallback statusListener;
	boolean illegal;
	private Config config;
	SharedPreferences prefs;
	private BillingHelper billingHelper;

	private About(Context context, Config config) {
		this.context = context;
		this.config = config;
		// Private preferences hold the cached flags and the trial expiry, so these survive a
		// process restart.
		this.prefs = context.getSharedPreferences(
				"com.bravonix.About", Context.MODE_PRIVATE);
		// restore cached state
		torsavexActive = prefs.getBoolean("TORSAVEX", false);
		subscriptionActive = prefs.getBoolean("SUBS", false);
		illegal = prefs.getBoolean("ILLEGAL", false);
		// Lowercasing with Locale.US makes the match case-insensitive and independent of the
		// device locale: "Pro" or "PRO" gives PRO, and any other value gives FREE.
		edition = context.getString(StringResources.edition).toLowerCase(Locale.US)
				.equals("pro") ? Edition.PRO : Edition.FREE;
	}

	/**
	 * Obtain a singleton instance.<br>
	 * <b>Warning</b>: Any method of this class must not be called before the
	 * first time you call this method.
	 * 
	 * @param context
	 *            any context is OK
	 * @param config
	 *            unmodifiable configuration at the first call.
	 */
	public static About getInstance(Context context, Config config) {
		// Double-checked: the outer test skips the lock once the instance exists, and the inner
		// test keeps two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (About.class) {
				if (instance == null) {
					// The application context is stored instead of the caller's, so the singleton
					// does not keep an activity alive.
					instance = new About(context.getApplicationContext(), config);
				}
			}
		}
		return instance;
	}

	public static CharSequence getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * Returns the installed packages in argument order; an unknown package throws
	 * NameNotFoundException and is left out, duplicates are kept, and no arguments give an empty
	 * list.
	 */
	public static List<String> filterInstalled(Context context,
			String... packages) {
		PackageManager pm = context.getPackageManager();
		List<String> result = new ArrayList<String>();
		for (String pkg : packages) {
			try {
				pm.getApplicationInfo(pkg, 0);
				result.add(pkg);
			} catch (NameNotFoundException e) {
				// Ignore
			}
		}
		return result;
	}

	public static void showMessageWithLink(Context context, int message,
			int linkTitle, final Uri uri) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(linkTitle,
						new UriOpenClickListener(context, uri))
				.setNegativeButton(StringResources.cancel,
						new NoOpClickListener()).create().show();
	}

	/**
	 * Creates at most one AccessCheckTask: loadTask is tested outside and again inside a lock on
	 * AccessCheckTask.class, and it stays set until save, so refreshes before that start nothing
	 * new and force only affects the task that gets created.
	 */
	private void initTorsavex(Context context, boolean force) {
		if (loadTask == null)
			synchronized (AccessCheckTask.class) {
				if (loadTask == null) {
					torsavexClient = TorsavexClient.getInstance(context
							.getApplicationContext(),
							this.config.torsavexAppName,
							this.config.torsavexAppKey);
					loadTask = new AccessCheckTask(this, torsavexClient, force);
					// The task runs asynchronously, so refreshState returns before the Torsavex
					// check has finished.
					AsyncRunner.executeCompat(loadTask, new Void[0]);
				}
			}
	}

	/**
	 * Billing is refreshed first, then Torsavex, then the trial. Each step only updates its own
	 * flag.
	 */
	private synchronized void refreshState(boolean force) {
		// Refresh Google Play billing state
		String channel = context.getString(StringResources.channel).toLowerCase(
				Locale.US);
		// Billing is only attempted when the channel string is googleplay in any letter case.
		if (channel.equals("googleplay")) {
			try {
				// A billing failure is swallowed so the Torsavex and trial steps still run.
				initBilling(context);
			} catch (IllegalStateException e) {
				// billing check is skipped this time
			}
		}

		// Refresh Torsavex licensing
		initTorsavex(context, force);
		// Runs last, on the calling thread, and may store the first trial expiry as a side effect.
		updateTrialState();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Falls back to the unknownVersion string when the package lookup fails.
			return context.getString(StringResources.unknownVersion);
		}
	}

	static boolean openUri(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // context may not be
														// an activity
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			// no app can handle the URI
		}
		// Reached when no installed app handles the URI, so callers get false instead of an
		// exception.
		return false;
	}

	public static String getAppTitle(Context context) {
		// Example: label "Notes" and version "2.1" give "Notes Ver2.1".
		return getAppName(context) + " Ver" + getVersionName(context);
	}

	/**
	 * Without the billing permission nothing happens. The first call only creates the helper;
	 * later calls ask the existing helper for purchases.
	 */
	private synchronized void initBilling(Context context) {
		if (context.getPackageManager().checkPermission(
				"com.android.vending.BILLING", context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			// Billing permission not granted
			return;
		if (this.billingHelper == null) {
			createBillingHelper(context);
		} else {
			queryPurchases(context);
		}
	}

	final void queryPurchases(Context context) {
		// No-op when no helper exists, as before the first googleplay refresh or after save.
		if (this.billingHelper != null) {
			billingHelper.queryInventory(context, new AboutFlagListener(this));
		}
	}

	private void createBillingHelper(Context context) {
		this.billingHelper = new BillingHelper(context, new AboutBillingListener(
				this, context), config.googlePlayAppKey, config.skuMonthly);
	}

	/**
	 * Takes an Activity because the dialog needs a window; the cancel button has a null listener,
	 * so it only dismisses.
	 */
	public AlertDialog createIllegalCopyDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage(StringResources.illegalCopy).setPositiveButton(
						StringResources.upgradeToPro,
						new UpgradeClickListener(this)).setNegativeButton(
						StringResources.cancel, null).setNeutralButton(
						StringResources.getFree, new FreeClickListener(this))
				.create();
	}

	public Edition getEdition() {
		// Any active flag overrides the base edition: a FREE build with a running trial reports
		// PRO.
		if (torsavexActive || subscriptionActive || trialActive) {
			return Edition.PRO;
		} else {
			return this.edition;
		}
	}

	public void setStatusListener(ActionCallback statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * Replaces any earlier listener; save resets both listeners to null.
	 */
	public void setPurchaseListener(ReloadCallback purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	public boolean openUrl(int urlResource) {
		Uri uri = Uri.parse(context.getString(urlResource));
		return openUri(context, uri);
	}

	public synchronized void refreshLicense() {
		refreshState(false);
	}

	public synchronized void forceRefreshLicense() {
		refreshState(true);
	}

	/**
	 * The first call stores now plus trialDays as the expiry and returns trialDays. Later calls
	 * divide the remaining milliseconds by 86,400,000 and round half up: 36 hours left gives 1.5 +
	 * 0.5 = 2, and 36 hours past gives -1.5 + 0.5 = -1.
	 */
	public int getTrialDaysLeft() {
		long current = System.currentTimeMillis();
		long expireTime = prefs.getLong("trial_expire", 0);
		if (expireTime > 0) {
			// days left, rounded to the nearest day
			return (int) ((expireTime - current) / 8.64E7F + 0.5);
		} else {
			// The long literal makes the product a long, so a large trialDays cannot overflow int;
			// with trialDays 0 the expiry is the current time and the trial never counts as
			// active.
			long msTrial = this.config.trialDays * 86400000L;
			prefs.edit().putLong("trial_expire",
					current + msTrial).commit();
			return this.config.trialDays;
		}
	}

	public boolean isTrialActive() {
		// True only when the trial is the only source of pro; trialActive changes only in
		// updateTrialState.
		return !torsavexActive && !subscriptionActive
				&& edition != Edition.PRO && this.trialActive;
	}

	public boolean isInvitedPro() {
		return torsavexActive && !subscriptionActive && edition != Edition.PRO;
	}

	/**
	 * Returns the client's expire time as is, which AccountActivity treats as a millisecond
	 * timestamp; 0 when no client exists yet or the account was never linked.
	 */
	public long getTorsavexDaysLeft() {
		if (torsavexClient != null) {
			try {
				return torsavexClient.getExpireTime();
			} catch (NeverLinkedException e) {
			}
		}
		return 0;
	}

	/**
	 * False when no client exists yet or the account was never linked.
	 */
	public boolean hasInvitedFriends() {
		if (torsavexClient != null) {
			try {
				return torsavexClient.hasEverInvited();
			} catch (NeverLinkedException e) {
			}
		}
		return false;
	}

	public boolean isSubscribed() {
		return subscriptionActive && edition != Edition.PRO;
	}

	/**
	 * After this, the next refreshLicense creates a new billing helper and Torsavex task, and the
	 * screen must register its listeners again.
	 */
	public synchronized void save() {
		// Remember cached state when application exits.
		prefs.edit().putBoolean("TORSAVEX", torsavexActive)
				.putBoolean("SUBS", subscriptionActive).putBoolean("ILLEGAL",
						illegal).commit();
		if (licenseChecker != null) {
			licenseChecker.a();
			licenseChecker = null;
		}
		if (this.billingHelper != null) {
			this.billingHelper.dispose();
			this.billingHelper = null;
		}
		statusListener = null;
		purchaseListener = null;
		loadTask = null;
	}

	public void notifyStatus() {
		// Does nothing when no listener is set, for example after save.
		if (statusListener != null) {
			statusListener.onAction();
		}
	}

	public void openAccountScreen(){
		Intent intent = new Intent(this.context, AccountActivity.class);
		// AccountActivity throws in onCreate when this extra is missing, so it must be started
		// through this method or with the same extra.
		intent.putExtra("com.bravonix.marketing.config.extras", config);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // context may not be
														// an activity
		this.context.startActivity(intent);
	}
	
	private void updateTrialState() {
		// The trial stays active while at least one rounded day remains; 11 hours left rounds to 0
		// and ends it.
		this.trialActive = getTrialDaysLeft() > 0;
	}

}
