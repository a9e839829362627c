/*
 * Robolectric tests of the account screen, the edition the app reports and the referral-code flow,
 * run against a local ReferralServer. Before each test the static singletons are reset and a fresh
 * server is started on its fixed port, and the server is stopped afterwards. Screens are opened
 * the way the app opens them and then driven by clicks. Because network work finishes off the main
 * thread, the tests poll with waitFor, which keeps draining the main looper until a condition
 * holds.
 */
package com.bravonix.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talnodor.common.playbilling.PlayBillingHelper;
import com.torsavex.AlreadyAcceptedException;
import com.torsavex.InvalidRefCodeException;
import com.torsavex.NeverLinkedException;
import com.torsavex.TorsavexClient;
import com.torsavex.server.ReferralServer;

import io.presage.Presage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import my.talnodor.Id;
import my.talnodor.common.MarketingUtils;
import my.talnodor.notebookindex.NotebookIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account screen, edition state and referral codes, run as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Application app;
	private ReferralServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// process singletons: each test is a fresh process
		for (Class<?> c : new Class<?>[] { About.class, TorsavexClient.class }) {
			// Reflection clears each class's static instance field, so getInstance builds a new
			// object instead of one that holds state from an earlier test.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The static lastChecked value is reset too, so no timestamp carries over between tests.
		About.lastChecked = 0;
		PlayBillingHelper.clearPurchases();
		server = ReferralServer.start(ReferralServer.PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 15 seconds and fails with "timed out" after that.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Each round runs the main looper's queued tasks so that results posted from
			// background threads arrive, then sleeps 20 ms to let those threads work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle after success runs whatever the finished work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen as the menu item does, then waits for its first referral sync. */
	private AccountActivity open() throws InterruptedException {
		MarketingUtils.openAccountActivity(app);
		return started();
	}

	/** Starts the account screen the app asked for. */
	private AccountActivity started() throws InterruptedException {
		Intent intent;
		// Skips intents for other activities still in the queue until the account screen's intent
		// turns up.
		do
			intent = shadowOf(app).getNextStartedActivity();
		while (!intent.getComponent().getClassName().equals(AccountActivity.class.getName()));
		// The activity is built from the app's own intent, so any extras it carries reach the
		// screen.
		final AccountActivity a = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
		// The screen counts as ready once its About load has finished and it reports itself
		// active.
		waitFor(() -> a.about.loadTask == null && a.active);
		return a;
	}

	private TorsavexClient client() {
		// setUp clears the client's cached instance, so each test starts from a new one.
		return TorsavexClient.getInstance(app, "talnodor", "talnodor");
	}

	private String text(AccountActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean shown(AccountActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void freeUserSeesFreeEditionAndItsButtons() throws Exception {
		// opened from the launcher's menu item "about"
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Builds the launcher activity and clicks its about item; started() then finds the intent
		// that click queued.
		shadowOf(Robolectric.buildActivity(NotebookIndex.class).setup().get()).clickMenuItem(Id.about);
		AccountActivity a = started();
		assertEquals(a.getString(StringResources.usingFree), text(a, IdResources.editionInfo));
		assertFalse(shown(a, IdResources.expireInfo));
		assertFalse(shown(a, IdResources.viewMySubscription));
		assertFalse(shown(a, IdResources.viewDetailNonLicensedPro));
		assertTrue(shown(a, IdResources.subscribe));
		assertTrue(shown(a, IdResources.permanentBuy));
		assertTrue(text(a, IdResources.invite).endsWith(a.getString(StringResources.bothGetOneMonthPro)));
		assertTrue(a.findViewById(IdResources.inputInvitationCode).isEnabled());
		// linked by the screen's own sync, with no Pro time granted
		assertTrue(client().getExpireTime() < System.currentTimeMillis());
		// while open, the screen syncs again every 5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Advancing the looper clock by 5 s runs the delayed refresh, so a load is in flight until
		// waitFor sees it end.
		assertNotNull(a.about.loadTask);
		waitFor(() -> a.about.loadTask == null);
	}

	@Test
	public void subscribeEndsUnpaidAndLinksOpenTheirPages() throws Exception {
		AccountActivity a = open();
		a.findViewById(IdResources.subscribe).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the refresh at once instead of waiting for the 5 s timer, then waits for its load
		// to end.
		a.refreshTask.run();
		waitFor(() -> a.about.loadTask == null);
		// With no purchase made, the edition stays FREE and no toast is shown.
		assertEquals(About.Edition.FREE, a.about.getEdition());
		assertFalse(a.about.isSubscribed());
		assertEquals(a.getString(StringResources.usingFree), text(a, IdResources.editionInfo));
		assertNull(ShadowToast.getLatestToast());

		a.findViewById(IdResources.viewMySubscription).performClick();
		// Each link button starts an activity whose data is the URL from the matching string
		// resource.
		assertEquals(a.getString(StringResources.urlSelf), shadowOf(app).getNextStartedActivity().getDataString());
		a.findViewById(IdResources.permanentBuy).performClick();
		assertEquals(a.getString(StringResources.urlUpgrade), shadowOf(app).getNextStartedActivity().getDataString());
		a.findViewById(IdResources.viewDetailNonLicensedPro).performClick();
		AlertDialog d = a.illegalCopyDialog;
		assertTrue(d.isShowing());
		assertEquals(a.getString(StringResources.upgradeToPro), d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(a.getString(StringResources.getFree), d.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals(a.getString(StringResources.cancel), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The dialog's neutral button leads to the free edition's page.
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(StringResources.urlFree), shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void inviteSharesOwnCode() throws Exception {
		AccountActivity a = open();
		String code = client().getRefCode();
		// The screen's sync has already given the client its own code.
		assertFalse(code.isEmpty());
		a.findViewById(IdResources.invite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared link is the invite URL with the code appended, so a code ABC makes it end in
		// &referral=ABC; both the plain and the HTML text must carry it.
		String url = a.getString(StringResources.urlInvite) + "&referral=" + code;
		assertEquals(a.getString(StringResources.inviteMessageBody, url, code), share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<a href=\"" + url + "\">"));
	}

	/**
	 * Opens the code dialog, types the code and confirms. Callers pass done because a refused code
	 * and an accepted code show their result differently.
	 */
	private void enterCode(AccountActivity a, String code, BooleanSupplier done) throws InterruptedException {
		a.findViewById(IdResources.inputInvitationCode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) a.invitationCodeDialog;
		assertTrue(d.isShowing());
		((EditText) shadowOf(d).getView()).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the progress dialog to close as well ensures the request has completed
		// before anything is asserted.
		waitFor(() -> !a.progressDialog.isShowing() && done.getAsBoolean());
	}

	@Test
	public void wrongCodeIsRefusedAndGoodCodeGrantsProByInvitation() throws Exception {
		AccountActivity a = open();
		// An empty code is refused with a toast and leaves no invitation recorded.
		enterCode(a, "", () -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(StringResources.wrongInvitationCode), ShadowToast.getTextOfLatestToast());
		assertFalse(a.about.hasInvitedFriends());

		String friendCode = server.link("friend@example.com");
		// 30 × 86400 seconds is 30 days, which the expiry line later reports as 30.
		server.setGrantSeconds(30L * 86400);
		// Success shows as the code input becoming disabled.
		enterCode(a, friendCode, () -> !a.findViewById(IdResources.inputInvitationCode).isEnabled());
		assertTrue(a.about.hasInvitedFriends());
		assertTrue(text(a, IdResources.inputInvitationCode).endsWith(a.getString(StringResources.alreadyInvited)));
		// the next periodic refresh applies the granted expiry
		a.refreshTask.run();
		waitFor(() -> a.about.loadTask == null);
		assertEquals(About.Edition.PRO, a.about.getEdition());
		assertEquals(a.getString(StringResources.usingProByInvitation), text(a, IdResources.editionInfo));
		assertEquals(a.getString(StringResources.expireInNDays, 30), text(a, IdResources.expireInfo));
	}

	@Test
	public void unreachableServerSaysSo() throws Exception {
		// Stopping the server before opening the screen makes every request fail.
		server.stop();
		AccountActivity a = open();
		a.findViewById(IdResources.inputInvitationCode).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(StringResources.cannotReachServer), ShadowToast.getTextOfLatestToast());
		assertFalse(a.invitationCodeDialog.isShowing());
		// A new server is started so that tearDown has a running one to stop.
		server = ReferralServer.start(ReferralServer.PORT);
	}

	@Test
	public void installReferrerIsAcceptedOnSync() throws Exception {
		String friendCode = server.link("friend@example.com");
		server.setGrantSeconds(7L * 86400);
		// The referrer broadcast is sent before the screen exists; the sync run by open() then
		// accepts the code, granting 7 × 86400 s, or 7 days, of Pro.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", friendCode));
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivity a = open();
		assertTrue(client().hasEverInvited());
		assertEquals(About.Edition.PRO, a.about.getEdition());
		assertEquals(a.getString(StringResources.usingProByInvitation), text(a, IdResources.editionInfo));
	}

	@Test
	public void upgradePromptShowsOncePerVersion() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(NotebookIndex.class).setup();
		// The prompt is whichever shown dialog holds a release-note text view.
		Dialog prompt = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(IdResources.textReleaseNote) != null)
				prompt = d;
		assertNotNull(prompt);
		// Its text must start with "Ver" followed by the app's version name.
		assertTrue(((TextView) prompt.findViewById(IdResources.textReleaseNote)).getText().toString()
				.startsWith("Ver" + About.getVersionName(app)));
		((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(StringResources.urlSelf), shadowOf(app).getNextStartedActivity().getDataString());

		// Dialogs counted so far are skipped, so only those shown by the second launch are checked
		// for the prompt.
		int count = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(NotebookIndex.class).setup();
		for (Dialog d : ShadowDialog.getShownDialogs().subList(count, ShadowDialog.getShownDialogs().size()))
			assertNull(d.findViewById(IdResources.textReleaseNote));
	}

	@Test
	public void freeEditionAsksForAnInterstitialAndOpensAnAnalyticsSession() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setUp does not reset the request counter, so the test compares against the count taken
		// here.
		int asked = Presage.getInstance().getRequestCount();
		ActivityController<NotebookIndex> c = Robolectric.buildActivity(NotebookIndex.class).setup();
		assertEquals(asked + 1, Presage.getInstance().getRequestCount());
		// While the activity runs, an analytics session is open under the free key; pausing and
		// stopping the activity closes that session.
		assertEquals("FLURRY_FREE_API_KEY", FlurryAgent.getSession(c.get()));
		c.pause().stop();
		assertNull(FlurryAgent.getSession(c.get()));
		// effective Pro: no interstitial
		waitFor(() -> c.get().about.loadTask == null);
		// Marking referral Pro active makes the next launch skip the interstitial request, so the
		// count stays at asked + 1.
		c.get().about.torsavexActive = true;
		Robolectric.buildActivity(NotebookIndex.class).setup();
		assertEquals(asked + 1, Presage.getInstance().getRequestCount());
	}

	@Test
	public void cachedFlagsHoldUntilTheChecksAnswer() throws Exception {
		// Cached flags that claim an active subscription and active referral Pro make the new
		// About report PRO before any check has answered.
		app.getSharedPreferences("com.bravonix.About", Context.MODE_PRIVATE).edit()
				.putBoolean("SUBS", true).putBoolean("TORSAVEX", true).commit();
		About about = MarketingUtils.createAbout(app);
		assertEquals(About.Edition.PRO, about.getEdition());
		about.refreshLicense();
		// the billing stand-in's empty inventory clears the subscription, the referral check
		// finds no expiry (never linked), and a trial of 0 days is over at once
		waitFor(() -> about.loadTask == null && !about.subscriptionActive);
		assertFalse(about.torsavexActive);
		assertFalse(about.isTrialActive());
		// Once the checks answer, the cached flags are cleared and the edition falls back to FREE.
		assertEquals(About.Edition.FREE, about.getEdition());
	}

	@Test
	public void referralStatusesMapToExceptions() throws Exception {
		TorsavexClient c = client();
		try {
			// Before any sync the client was never linked, so accepting any code fails.
			c.acceptReferral("ANY");
			fail();
		} catch (NeverLinkedException e) {
		}
		c.sync();
		String friendCode = server.link("friend@example.com");
		try {
			// After syncing, an unknown code is refused, the friend's code is accepted once, and a
			// repeat of it is refused.
			c.acceptReferral("NOSUCHCODE");
			fail();
		} catch (InvalidRefCodeException e) {
		}
		c.acceptReferral(friendCode);
		assertTrue(c.hasEverInvited());
		try {
			c.acceptReferral(friendCode);
			fail();
		} catch (AlreadyAcceptedException e) {
		}
		// Overwriting the stored user id with 99 makes the server reject the accepter, which the
		// client reports through the exception message.
		app.getSharedPreferences("com.torsavex.Torsavex", 0).edit().putInt("user_id", 99).commit();
		try {
			c.acceptReferral(friendCode);
			fail();
		} catch (Exception e) {
			assertEquals("wrong accepter id", e.getMessage());
		}
	}
}
