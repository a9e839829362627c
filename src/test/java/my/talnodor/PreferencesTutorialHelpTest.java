/*
 * Builds three activities under Robolectric and drives them by the same inputs the app gives them.
 * For the preferences, the tests call each preference's change listener directly and then read the
 * summaries and the dialog that follow. The tutorial is built twice in one test with the showNew
 * extra: the pages reached in the first run are missing from the second run, and leaving the last
 * page finishes the activity. The help browser is started with a data URI, and the test reads
 * which URL its WebView last loaded.
 */
package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import my.talnodor.help.SimpleBrowser;
import my.talnodor.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Preferences, the tutorial and the help browser, started the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTutorialHelpTest {
	/**
	 * Robolectric gives a fresh application for each test, and every string the assertions expect
	 * is resolved from it.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Skips the preference UI and returns whatever the listener answers. A preference with no
	 * listener throws a NullPointerException here.
	 */
	static boolean change(Preference p, Object value) {
		return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	@Test
	public void pdfExportOnFreeEditionOffersUpgradeAndDelayShowsInSummary() {
		Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
		// The listener accepts ".pdf" by returning true, yet it also shows a dialog whose message
		// starts with the trial text.
		assertTrue(change(p.findPreference("exportFormat"), ".pdf"));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().startsWith(app.getString(StringResIds.messageTrial)));
		Preference delay = p.findPreference("insert_delay");
		change(delay, "2");
		assertEquals(app.getString(StringResIds.summary_insert_delay, "2"), delay.getSummary().toString());
		// A delay of "0.5" switches the summary to the smart-delay text, while "2" gives the
		// formatted summary that contains 2.
		change(delay, "0.5");
		assertEquals(app.getString(StringResIds.summary_smart_delay), delay.getSummary().toString());
	}

	/**
	 * Returns null when the activity is already finishing once setup is done, so a run that has
	 * nothing to show has no pager to return.
	 */
	ViewPager tutorial() {
		TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class,
				new Intent(app, TutorialActivity.class).putExtra("showNew", true)).setup().get();
		return t.isFinishing() ? null : (ViewPager) t.findViewById(Id.view_pager);
	}

	@Test
	public void tutorialShowsOnlyUnseenPagesAndEndsAfterTheLast() {
		ViewPager pager = tutorial();
		// In the first run the adapter holds 4 pages and the dot strip has 3 children.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) ((ViewGroup) pager.getParent()).findViewById(Id.dot_marks)).getChildCount());
		// Moving to index 1 and idling is what the tutorial counts as seen. The second build then
		// offers 2 pages, and moving to its index 1 finishes the activity.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		pager = tutorial();
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((android.app.Activity) pager.getContext()).isFinishing());
	}

	@Test
	public void helpBrowserLoadsTheIntentsPage() {
		Uri page = Uri.parse("file:///android_asset/help.html");
		SimpleBrowser b = Robolectric.buildActivity(SimpleBrowser.class,
				new Intent(app, SimpleBrowser.class).setData(page)).setup().get();
		// Robolectric's WebView shadow records each URL passed to loadUrl, so this compares the
		// intent's data with what the browser asked to load.
		assertEquals(page.toString(), shadowOf((WebView) b.findViewById(Id.webView)).getLastLoadedUrl());
	}
}
