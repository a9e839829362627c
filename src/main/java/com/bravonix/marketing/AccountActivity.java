/*
 * Shows the account screen. onCreate reads the Config extra, obtains the About singleton, builds
 * the dialogs and views, and starts Play billing setup on the googleplay channel. onResume runs
 * refreshTask, redraws through updateUi and registers About's status and purchase listeners.
 * onPause removes pending refreshTask callbacks from the handler, and onDestroy disposes billing
 * and calls About.save, which drops those listeners. updateUi maps About's state to free, invited
 * pro, subscribed, trial or permanent pro and shows or hides the views in buttons to match.
 */
package com.bravonix.marketing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torsavex.NeverLinkedException;
import com.torsavex.TorsavexClient;

import my.talnodor.common.concurrent.AsyncRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * The user account management screen for an app.
 */
public class AccountActivity extends SherlockActivity {

	TextView editionInfoText;
	TextView expireText;
	TextView mySubscriptionView;
	TextView proDetailView;
	TextView subscribeButton;
	TextView permanentBuyButton;
	TextView inviteButton;
	TextView invitationCodeButton;
	my.talnodor.common.e.ProgressTaskRunner dispatcher;
	Dialog progressDialog;
	Dialog invitationCodeDialog;
	AlertDialog illegalCopyDialog;
	About about;
	Config config;
	/**
	 * Every view whose visibility updateUi controls; showButtonsExcept walks only this list, so a
	 * view left out of it keeps whatever visibility it had.
	 */
	private Collection<View> buttons;
	/**
	 * Only created on the googleplay channel; while it is null, showButtonsExcept always hides the
	 * subscribe button.
	 */
	com.talnodor.common.playbilling.PlayBillingHelper billingHelper;
	Handler handler;
	volatile boolean active = false;
	/**
	 * Run directly in onResume; onPause removes any copy still pending on the handler.
	 */
	Runnable refreshTask = new PeriodicRefresher(this);

	private ActionCallback statusListener = new StatusRefreshCallback(this);
	private ReloadCallback purchaseListener = new ReloadCallbackImpl(this);
	private View.OnClickListener clickListener = new AccountClickListener(
			this);

	/**
	 * Newlines become <br/> first, then every occurrence of url is wrapped in an anchor. Example:
	 * "Hi\nU" with url U gives "Hi<br/><a href="U">U</a>".
	 */
	private String linkifyUrl(String str, String url) {
		return str.replace("\n", "<br/>").replace(
				url,
				new StringBuilder("<a href=\"").append(url).append("\">")
						.append(url).append("</a>").toString());
	}

	/**
	 * The referral parameter is appended only for a non-empty code: code ABC gives the invite URL
	 * followed by "&referral=ABC". A NeverLinkedException from the client propagates to
	 * shareInvitation's caller.
	 */
	private String buildInviteMessage(boolean linkified)
			throws NeverLinkedException {
		String refCode = getTorsavexClient().getRefCode();
		String query = refCode.equals("") ? "" : "&referral=" + refCode;
		String url = new StringBuilder(getString(StringResources.urlInvite))
				.append(query).toString();
		String message = getString(StringResources.inviteMessageBody, url,
				refCode);
		if (linkified)
			return linkifyUrl(message, url);
		return message;
	}

	void enablePurchase(View initiator) {
		dispatcher.runTask(new PlayConnectionCallback(this, initiator));
	}

	// the given buttons are hidden, all others are shown
	private void showButtonsExcept(View... hiddenButtons) {
		// Null entries match no view, which lets updateUi keep a view visible by passing null in
		// its place.
		Collection<View> hiddenList = Arrays.asList(hiddenButtons);
		for (View view : buttons) {
			boolean hidden = hiddenList.contains(view);
			// Without a billing helper the subscribe button is hidden whatever the caller passed.
			if (this.billingHelper == null)
				if (view == subscribeButton)
					hidden = true;
			view.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	final void inviteFriends() {
		dispatcher.runTask(new ServerCheckCallback(this));
	}

	/**
	 * Built from this screen's Config, so it can only be called after onCreate has read the extra.
	 */
	final TorsavexClient getTorsavexClient() {
		return TorsavexClient.getInstance(this.getApplicationContext(),
				this.config.torsavexAppName, this.config.torsavexAppKey);
	}

	final void askInvitationCode() {
		dispatcher.runTask(new InvitationDialogCallback(this));
	}

	/**
	 * Built once in onCreate; the EditText is handed to the OK button's listener.
	 */
	private Dialog createInvitationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		builder.setTitle(StringResources.inputInvitationCode)
				.setView(input)
				.setPositiveButton(StringResources.ok,
						new InvitationCodeClickListener(this, input))
				.setNegativeButton(StringResources.cancel, null);
		return builder.create();
	}

	/**
	 * The handler was created on the main thread in onCreate, so background tasks can use this to
	 * request a UI update.
	 */
	final void postRefresh() {
		handler.post(new ActivityUpdater(this));
	}

	/**
	 * Returns null when the extra is missing, and onCreate rejects that.
	 */
	private Config readConfigExtra() {
		return (Config) getIntent().getSerializableExtra(
				"com.bravonix.marketing.config.extras");
	}

	/**
	 * Creates the Play helper at most once and starts its setup only on the googleplay channel; on
	 * other channels billingHelper stays null.
	 */
	private void setupBilling() {
		String channel = this.getString(StringResources.channel).toLowerCase(
				Locale.US);
		if (channel.equals("googleplay")) {
			if (this.billingHelper == null)
				this.billingHelper = new com.talnodor.common.playbilling.PlayBillingHelper(this,
						this.config.googlePlayAppKey);
			billingHelper.startSetup(new PurchaseFlagListener(this));
		}
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Must run after setContentView, since findViewById returns null before the layout is set.
	 */
	private void findViews() {
		editionInfoText = (TextView) findViewById(IdResources.editionInfo);
		expireText = (TextView)findViewById(IdResources.expireInfo); 
		mySubscriptionView = (TextView) findViewById(IdResources.viewMySubscription);
		proDetailView = (TextView) findViewById(IdResources.viewDetailNonLicensedPro);
		subscribeButton = (TextView) findViewById(IdResources.subscribe);
		permanentBuyButton = (TextView) findViewById(IdResources.permanentBuy);
		inviteButton = (TextView) findViewById(IdResources.invite);
		invitationCodeButton = (TextView) findViewById(IdResources.inputInvitationCode);
		// editionInfoText is left out, so it is always shown.
		buttons = Arrays.asList(new View[] { expireText, mySubscriptionView, proDetailView, subscribeButton,
				permanentBuyButton, invitationCodeButton, inviteButton });
	}

	private void setupClickListeners() {
		// Neither text view, editionInfoText or expireText, gets the click listener.
		for (TextView view: Arrays.asList(subscribeButton, mySubscriptionView, proDetailView,
				permanentBuyButton, inviteButton, invitationCodeButton)) {
			view.setOnClickListener(clickListener);
		}
	}

	final void updateUi() {
		// FREE here covers an ordinary free build with no flags as well as a pro build whose
		// edition was switched to FREE at runtime; possibleIllegal picks out the second case for
		// the illegalCopy text.
		boolean illegal = about.getEdition() == About.Edition.FREE;
		boolean possibleIllegal = illegal
				&& getString(StringResources.edition).toLowerCase(Locale.US)
						.equals("pro");
		// The Torsavex value is used as a millisecond timestamp. Example: 36 hours ahead gives 1
		// + 1 = 2 days. A past time gives 0.
		int daysLeft = (int) Math.max(0,
				(about.getTorsavexDaysLeft() - System.currentTimeMillis())
						/ 86400000L + 1);
		// Called on every update, so this also stores the trial expiry if no refresh has done it
		// yet.
		int daysTrial = about.getTrialDaysLeft();
		// Invited pro shows Torsavex days and every other state shows trial days, even where
		// expireText is hidden.
		expireText.setText(getString(StringResources.expireInNDays, about.isInvitedPro() ? daysLeft : daysTrial)); 
		int editionInfo;

        // An empty upgrade URL hides the permanent purchase button in each branch that passes it.
        boolean hasUpgradeUrl = getString(StringResources.urlUpgrade).length() > 0;
		int purchaseText;
		if (illegal) {
			editionInfo = possibleIllegal ? StringResources.illegalCopy
					: StringResources.usingFree;
			boolean hasOurPurchase = getString(StringResources.channel)
					.toLowerCase(Locale.US).equals("googleplay");
			// In the free state subscribe is shown only on googleplay, and the pro detail only for
			// a runtime-downgraded pro build.
			showButtonsExcept(expireText, mySubscriptionView,
					hasOurPurchase ? null : subscribeButton,
							possibleIllegal ? null : proDetailView, hasUpgradeUrl ? null : permanentBuyButton);
			purchaseText = StringResources.bothGetOneMonthPro;
		} else if (about.isInvitedPro()) {
			editionInfo = StringResources.usingProByInvitation;
			showButtonsExcept(mySubscriptionView,
					proDetailView, hasUpgradeUrl ? null : permanentBuyButton);
			purchaseText = StringResources.bothGetOneMonthPro;
		} else if (about.isSubscribed()) {
			editionInfo = StringResources.usingSubscription;
			showButtonsExcept(expireText, subscribeButton,
					proDetailView, hasUpgradeUrl ? null : permanentBuyButton);
			purchaseText = StringResources.yourFriendGetOneMonthPro;
		} else if (about.isTrialActive()) {
			editionInfo = StringResources.usingTrial;
			showButtonsExcept(mySubscriptionView,
					proDetailView, hasUpgradeUrl ? null : permanentBuyButton);
			purchaseText = StringResources.bothGetOneMonthPro;
		} else {
			editionInfo = StringResources.usingPermanentPro;
			boolean hasFreeUrl = getString(StringResources.urlFree)
					.length() > 0;
			showButtonsExcept(expireText, mySubscriptionView, subscribeButton,
					permanentBuyButton, proDetailView,
					hasFreeUrl ? null : inviteButton,
							hasFreeUrl ? null : invitationCodeButton);
			purchaseText = StringResources.yourFriendGetOneMonthPro;
		}
		editionInfoText.setText(editionInfo);
		String purchaseInfo = "\n" + getString(purchaseText);
		// setText before append rebuilds the label on each update, so the second line doesn't pile
		// up.
		inviteButton.setText(StringResources.inviteFriends);
		inviteButton.append(purchaseInfo);
		// Once friends were invited, code entry is disabled, greyed and relabelled; nothing here
		// enables it again, so it stays off for the life of the activity.
		if (about.hasInvitedFriends()) {
			purchaseInfo = "\n" + getString(StringResources.alreadyInvited);
			invitationCodeButton.setEnabled(false);
			invitationCodeButton.setTextColor(Color.LTGRAY);
		}
		invitationCodeButton.setText(StringResources.inputInvitationCode);
		invitationCodeButton.append(purchaseInfo);
    }

    /**
     * Sends plain and HTML forms of the same message. A never-linked client throws before any
     * intent starts, and a device with no share target gets a toast instead of a crash.
     */
    public void shareInvitation() throws NeverLinkedException {
        Intent shareInvite = new Intent(Intent.ACTION_SEND);
        shareInvite.setType("text/plain");
        shareInvite.putExtra(Intent.EXTRA_TITLE,
                getString(StringResources.inviteMessageTitle));
        shareInvite.putExtra(Intent.EXTRA_TEXT, buildInviteMessage(false));
        shareInvite.putExtra(Intent.EXTRA_HTML_TEXT,
                buildInviteMessage(true));
        try {
            startActivity(shareInvite);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, StringResources.notSupportedByYourDevice,
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void redeemInvitationCode(String invitationCode) {
        // Redemption runs off the main thread in InvitationCodeTask.
        AsyncRunner.executeCompat(
                new InvitationCodeTask(this, invitationCode), new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is passed to the billing helper; all other results are ignored here.
        switch (requestCode) {
        case 0:
            billingHelper.handleActivityResult(requestCode, resultCode, data);
            break;

        default:
            break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = readConfigExtra();
		if (config == null) {
			// Fails at once rather than letting later steps use a null Config.
			throw new IllegalArgumentException("Please provide a Config");
		}
		// About keeps the first Config it received, so this screen's Config only reaches About if
		// no instance exists yet.
		about = About.getInstance(this, config);
		setTitle(About.getAppTitle(this));
		handler = new Handler();
		dispatcher = new my.talnodor.common.e.ProgressTaskRunner(this);
		progressDialog = new ProgressDialog(this);
		illegalCopyDialog = about.createIllegalCopyDialog(this);
		invitationCodeDialog = createInvitationDialog();
		// The layout is set before findViews and the setup steps that use its views.
		setContentView(LayoutResources.account);
		findViews();
		setupActionBar();
		setupClickListeners();
		setupBilling();
	}

	@Override
	protected void onDestroy() {
		if (this.billingHelper != null) {
			try {
				// An IllegalArgumentException from dispose is swallowed so that save still runs.
				billingHelper.dispose();
			} catch (IllegalArgumentException e) {
			}
			billingHelper = null;
		}
		active = false;
		// save also clears the listeners that onResume registered.
		about.save();
		super.onDestroy();
	}

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
        if (id == android.R.id.home) {
        	onBackPressed();
        }
        // Returns true for every item, so all selections count as handled; only Home navigates
        // back.
        return true;
    }
    
	@Override
	protected void onPause() {
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Listeners are registered on every resume because save in onDestroy clears them.
		refreshTask.run();
		updateUi();
		this.about.setStatusListener(statusListener);
		this.about.setPurchaseListener(purchaseListener);
		super.onResume();
	}

	
}
