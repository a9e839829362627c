/*
 * Robolectric tests that drive the app widgets the way a launcher host would, then read the views
 * the providers pushed through the shadow AppWidgetManager. add installs a provider from its xml
 * metadata, binds a fresh id and delivers APPWIDGET_UPDATE. choose points a widget at a folder
 * through ControllerService, and tap clicks a widget view and returns the activity it started.
 * Every step that can start services must be followed by runServices before views or PageStore are
 * checked, since providers and services work through started IntentServices. setUp gives each test
 * its own folder holding a "Days" subfolder and an indexed "plan" note.
 */
package my.talnodor.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import com.android.internal.view.menu.ContextMenuBuilder;

import my.talnodor.Id;
import my.talnodor.Preferences;
import my.talnodor.StringResIds;
import my.talnodor.Talnodor;
import my.talnodor.XmlResIds;
import my.talnodor.newnote.Note2;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.notebookindex.NotebookIndex;
import my.talnodor.paper.NotebookList;
import my.talnodor.service.FileIndexSyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The widgets driven as the host drives them: bind, APPWIDGET_UPDATE, read the views. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Android attribute namespace, needed to read the provider xml's minWidth, minHeight and
	 * initialLayout attributes in add.
	 */
	private static final String NS = "http://schemas.android.com/apk/res/android";
	private Application app;
	private AppWidgetManager manager;
	private File folder;
	/**
	 * JUnit builds a new instance per test, so the first widget bound in every test gets id 1,
	 * which the delete test relies on for its cache file name.
	 */
	private int nextId = 1;
	/**
	 * Static, so it keeps counting across test instances and each folder name ("Trip1", "Trip2",
	 * ...) is new within the shared storage root.
	 */
	private static int run;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted before the start directory is resolved below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		// The storage root and the note index are kept for the whole run: each test has its folder.
		folder = new File(NotebookList.getStartDirectory(app), "Trip" + ++run);
		// Creates the test folder and its "Days" subfolder in one call; it returns false, failing
		// setup, if the folder already existed.
		assertTrue(new File(folder, "Days").mkdirs());
		note("plan", true);
	}

	/**
	 * Writes a note through Note2 so the file has the real format; with indexed false no NoteIndex
	 * is attached, so only a later index sync can find the note.
	 */
	private void note(String name, boolean indexed) throws Exception {
		File file = new File(folder, name + ".note");
		Note2 note = new Note2(app);
		note.renameTo(file.getAbsolutePath());
		note.replaceSelection("text of " + name);
		note.setNotebookIndex(indexed ? NoteIndex.getInstance(app) : null);
		note.save();
	}

	/** Installs the provider with the sizes of its xml, binds a new id and sends the update. */
	private int add(Class<? extends AppWidgetProvider> provider, int xml) throws Exception {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, provider);
		XmlResourceParser parser = app.getResources().getXml(xml);
		// Skips the document start and anything before the first element, leaving the parser on
		// the provider element whose attributes are read next.
		while (parser.next() != XmlResourceParser.START_TAG) { }
		AttributeSet attrs = Xml.asAttributeSet(parser);
		// The attributes hold dimension references, so the resource id is read and converted to
		// pixels; a missing attribute gives id 0, which the dimension lookup cannot resolve.
		info.minWidth = app.getResources().getDimensionPixelSize(attrs.getAttributeResourceValue(NS, "minWidth", 0));
		info.minHeight = app.getResources().getDimensionPixelSize(attrs.getAttributeResourceValue(NS, "minHeight", 0));
		info.initialLayout = attrs.getAttributeResourceValue(NS, "initialLayout", 0);
		// The provider has to be installed before its id can be bound to it.
		shadowOf(manager).addInstalledProvider(info);
		int id = nextId++;
		shadowOf(manager).bindAppWidgetId(id, info.provider);
		// The update goes straight to the provider component with a one-element id array, as a
		// host sends it after binding.
		deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		// The provider's update may start services that build the views; they are run so the
		// widget has views before the id is returned.
		runServices();
		return id;
	}

	/**
	 * Hands a system broadcast to the receiver it names (a new instance, as the system makes) or
	 * to the manifest receivers it matches. Robolectric's sendBroadcast would give an explicit one
	 * to every receiver with the action, and it drops MEDIA_MOUNTED.
	 */
	private void deliver(Intent intent) throws Exception {
		// An explicit broadcast gets a fresh receiver made through its public no-argument
		// constructor, so no receiver state carries over between deliveries.
		if (intent.getComponent() != null) {
			((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
		} else {
			// An implicit broadcast, such as MEDIA_MOUNTED, goes only to the manifest receivers
			// whose filters match it.
			for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
				receiver.onReceive(app, intent);
			}
		}
		// Runs whatever onReceive posted to the main thread, such as service starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the services the app started, as the system would, until none is left. */
	@SuppressWarnings("unchecked")
	private void runServices() throws Exception {
		// Idles first so service starts that were posted but not yet run are queued before the
		// loop reads them.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Loops until the started-service queue is empty, so services started by other services
		// are handled in later rounds; each started service is handled as an IntentService by a
		// new instance that runs its intent synchronously.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(started.getComponent().getClassName());
			Robolectric.buildIntentService(cls, started).create().handleIntent();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private View view(int widgetId, int viewId) {
		// Looks the id up in the view the shadow manager built from the last views applied to that
		// widget.
		return shadowOf(manager).getViewFor(widgetId).findViewById(viewId);
	}

	/** Taps a widget view and returns the activity intent it starts. */
	private Intent tap(int widgetId, int viewId) throws Exception {
		// The click fires the view's pending intent; idling lets the activity start be recorded,
		// and the result is null if nothing was started.
		view(widgetId, viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private void choose(int widgetId, File file) throws Exception {
		Intent intent = new Intent(app, ControllerService.class);
		// WidgetUri carries the widget id and folder path on the intent; running ControllerService
		// stores the folder for that widget and redraws it.
		new WidgetUri(widgetId, file.getAbsolutePath()).applyTo(intent);
		app.startService(intent);
		runServices();
	}

	@Test
	public void oneByOneButtonStartsEditorOnNewNote() throws Exception {
		int id = add(TalnodorAppWidgetProvider1x1.class, XmlResIds.appwidget_provider1x1);
		assertEquals(app.getString(StringResIds.create_new_note), ((TextView) view(id, Id.appwidget_btn_create_new_note)).getText());
		Intent started = tap(id, Id.appwidget_btn_create_new_note);
		assertEquals(Talnodor.class.getName(), started.getComponent().getClassName());
		// No data means the editor starts on a blank note instead of opening a file.
		assertNull(started.getData());
	}

	@Test
	public void listWidgetShowsFolderAndOpensItems() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x4.class, XmlResIds.appwidget_provider4x4);
		choose(id, folder);
		// The folder has two entries: "Days" is shown as text in slot 0 and plan.note as an image
		// in slot 1, so slot 2 stays hidden.
		assertEquals(folder.getName(), ((TextView) view(id, Id.widgetTitle)).getText().toString());
		assertEquals("Days", ((TextView) view(id, Id.contentItemText0)).getText().toString());
		assertEquals(View.VISIBLE, view(id, Id.contentItemImage1).getVisibility());
		assertEquals(View.GONE, view(id, Id.contentItemImage2).getVisibility());
		Intent open = tap(id, Id.contentItemImage1);
		assertEquals(Talnodor.class.getName(), open.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File(folder, "plan.note")), open.getData());
		open = tap(id, Id.contentItemText0);
		// A subfolder opens in NotebookIndex, while a note opens in the editor with its file uri.
		assertEquals(NotebookIndex.class.getName(), open.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File(folder, "Days")), open.getData());
		open = tap(id, Id.widgetCreateNote);
		assertEquals(Talnodor.class.getName(), open.getComponent().getClassName());
		// The create button hands the editor the shown folder, so the new note is saved there.
		assertEquals(Uri.fromFile(folder), open.getData());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
	public void titleBarLeavesTheTitleItsWidthAtTheSmallestSize() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x2.class, XmlResIds.appwidget_provider4x2);
		choose(id, folder);
		View root = shadowOf(manager).getViewFor(id);
		// The four-by-two cell dimensions are the smallest size, where the title has the least
		// room.
		int width = app.getResources().getDimensionPixelSize(my.talnodor.R.dimen.widgetFourCell);
		int height = app.getResources().getDimensionPixelSize(my.talnodor.R.dimen.widgetTwoCell);
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		TextView title = (TextView) view(id, Id.widgetTitle);
		// Content width excludes padding and compound drawables, and measureText gives the real
		// pixel width of a name such as "Trip3" under native graphics.
		assertTrue(title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight()
				>= title.getPaint().measureText(folder.getName()));
	}

	@Test
	public void configureLongPressPicksNoteShownAsSinglePage() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x3.class, XmlResIds.appwidget_provider4x3);
		// The configure screen browses the folder given as data for the widget id passed as an
		// extra.
		Intent intent = new Intent(app, TalnodorAppWidgetConfigure.class).setData(Uri.fromFile(folder))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		TalnodorAppWidgetConfigure configure = Robolectric.buildActivity(TalnodorAppWidgetConfigure.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) configure.findViewById(Id.note_index);
		String plan = new File(folder, "plan.note").getAbsolutePath();
		int pos = 0;
		// Adapter items are absolute path strings; the search stops at plan.note, which setUp
		// always creates.
		while (!plan.equals(grid.getAdapter().getItem(pos))) {
			pos++;
		}
		ContextMenuBuilder menu = new ContextMenuBuilder(configure);
		// A long press on a note adds no menu items; it picks that note, so the screen returns
		// RESULT_OK and the widget is redrawn by the services run next.
		configure.onCreateContextMenu(menu, grid, new AdapterView.AdapterContextMenuInfo(grid, pos, pos));
		assertEquals(0, menu.size());
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		runServices();
		assertEquals(View.VISIBLE, view(id, Id.singleNote).getVisibility());
		assertEquals(View.GONE, view(id, Id.contentItemText0).getVisibility());
		// A single note replaces the item grid, and the title drops the ".note" extension.
		assertEquals("plan", ((TextView) view(id, Id.widgetTitle)).getText().toString());
	}

	@Test
	public void scrollMovesThePage() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x2.class, XmlResIds.appwidget_provider4x2);
		choose(id, folder);
		assertEquals(app.getString(my.talnodor.R.string.scrollUp), ((TextView) view(id, Id.widgetScrollUp)).getText());
		// On page 0 scrolling up is disabled and scrolling down is enabled because a second page
		// exists.
		assertFalse(view(id, Id.widgetScrollUp).isEnabled());
		assertTrue(view(id, Id.widgetScrollDown).isEnabled());
		assertEquals(View.VISIBLE, view(id, Id.contentItemText0).getVisibility());
		view(id, Id.widgetScrollDown).performClick();
		runServices();
		// PageStore keeps the page per widget id, so page 1 is stored after one scroll down.
		assertEquals(1, new PageStore(app, id).getPage());
		assertEquals(View.GONE, view(id, Id.contentItemText0).getVisibility());
		// Page 1 starts with plan.note in slot 0, and it is the last page, so only scrolling up
		// stays enabled.
		assertEquals(View.VISIBLE, view(id, Id.contentItemImage0).getVisibility());
		assertTrue(view(id, Id.widgetScrollUp).isEnabled());
		assertFalse(view(id, Id.widgetScrollDown).isEnabled());
	}

	@Test
	public void oneRowWidgetHasNoTitleBar() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x1.class, XmlResIds.appwidget_provider4x1);
		// A one-row widget has no title bar or scroll buttons even before a folder is chosen.
		assertEquals(View.GONE, view(id, Id.widgetTitleBar).getVisibility());
		assertEquals(View.GONE, view(id, Id.widgetScrollDown).getVisibility());
		choose(id, folder);
		assertEquals(View.VISIBLE, view(id, Id.contentItemText0).getVisibility()); // one row
	}

	@Test
	public void configureStoresBrowsedFolderAndRedraws() throws Exception {
		int id = add(TalnodorAppWidgetProvider3x3.class, XmlResIds.appwidget_provider3x3);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setComponent(new ComponentName(app, TalnodorAppWidgetConfigure.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// Passing the widget id as an extra lets the configure screen stay open instead of
		// finishing canceled.
		TalnodorAppWidgetConfigure top = Robolectric.buildActivity(TalnodorAppWidgetConfigure.class, intent).setup().get();
		top.openFolder(folder);
		// Opening a folder starts a nested configure screen for a result, which is then built from
		// that exact intent.
		ShadowActivity.IntentForResult nested = shadowOf(top).getNextStartedActivityForResult();
		Activity inner = Robolectric.buildActivity(TalnodorAppWidgetConfigure.class, nested.intent).setup().get();
		// Clicking the message accepts the browsed folder, finishes the inner screen and returns
		// RESULT_OK.
		inner.findViewById(Id.widgetConfigMessage).performClick();
		assertTrue(inner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(inner).getResultCode());
		// The inner result is handed back to the outer screen, which must finish and return the
		// widget id, as a host expects from a configure activity.
		shadowOf(top).receiveResult(nested.intent, Activity.RESULT_OK, shadowOf(inner).getResultIntent());
		assertTrue(top.isFinishing());
		assertEquals(id, shadowOf(top).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		runServices();
		assertEquals(folder.getAbsolutePath(), new PageStore(app, id).getFolderPath());
		assertEquals(folder.getName(), ((TextView) view(id, Id.widgetTitle)).getText().toString());
	}

	@Test
	public void configureWithoutWidgetIdFinishes() {
		// Without EXTRA_APPWIDGET_ID the screen finishes at once with RESULT_CANCELED.
		Activity activity = Robolectric.buildActivity(TalnodorAppWidgetConfigure.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void syncOfChangedFilesRefreshesAndDeleteClearsState() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x4.class, XmlResIds.appwidget_provider4x4);
		choose(id, folder);
		// Saved without the index, so the widget only learns of it through FileIndexSyncService.
		note("later", false);
		app.startService(new Intent(app, FileIndexSyncService.class));
		runServices();
		// With three entries the third slot now shows the new note.
		assertEquals(View.VISIBLE, view(id, Id.contentItemImage2).getVisibility());

		// Id 1 is the widget added in this test, so this is its cache image.
		File cached = new File(app.getFilesDir(), "WIDGET_1.png");
		assertTrue(cached.createNewFile());
		deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(app, TalnodorAppWidgetProvider4x4.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertFalse(cached.exists());
		// Deleting the widget removes its cache file and resets its stored folder to the start
		// directory.
		assertEquals(NotebookList.getStartDirectory(app).getAbsolutePath(), new PageStore(app, id).getFolderPath());
	}

	@Test
	public void onlyWritableMountRefreshes() throws Exception {
		add(TalnodorAppWidgetProvider4x4.class, XmlResIds.appwidget_provider4x4);
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
		// Without a "read-only" extra the mount starts no service.
		deliver(mounted);
		assertNull(shadowOf(app).getNextStartedService());
		// putExtra changes the same intent object, so this delivery sends the mount with read-only
		// set to false, which starts Updater.
		deliver(mounted.putExtra("read-only", false));
		assertEquals(Updater.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void alphaPercentSetsBackgroundAlpha() throws Exception {
		int id = add(TalnodorAppWidgetProvider4x2.class, XmlResIds.appwidget_provider4x2);
		// The background alpha is on a 0 to 255 scale and is 25 when the preference is unset.
		assertEquals(25, ((ColorDrawable) view(id, Id.widgetLayout).getBackground()).getAlpha());
		ActivityController<Preferences> settings = Robolectric.buildActivity(Preferences.class).setup();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("widgetAlphaPercent", "60").commit();
		// Pausing the settings screen applies the changed preference and starts the widget refresh
		// drained by runServices.
		settings.pause();
		runServices();
		// 60 percent of 255 is exactly 153.
		assertEquals(153, ((ColorDrawable) view(id, Id.widgetLayout).getBackground()).getAlpha());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("widgetAlphaPercent", "").commit();
		// Resuming and pausing again applies the empty value, which falls back to the default
		// alpha.
		settings.resume().pause();
		runServices();
		assertEquals(25, ((ColorDrawable) view(id, Id.widgetLayout).getBackground()).getAlpha()); // the default
	}
}
