/*
 * Robolectric tests that drive the NotebookIndex activity the way a user would and then check the
 * listed names, the started intents, the files on disk and NoteIndex queries. They use launcher
 * intents, options and context menus, dialogs and item clicks. setUp resets the process-wide state
 * before each test: the About singleton, the storage root, the index tables and the clipboard. The
 * helpers note() and notebook() build content on disk. launch(), menu(), contextMenu(), type() and
 * confirm() act on the screen and then idle the main looper, so assertions see settled results.
 */
package my.talnodor.notebookindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.talnodor.Id;
import my.talnodor.StringResIds;
import my.talnodor.Talnodor;
import my.talnodor.common.io.FileUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.paper.NotebookList;
import my.talnodor.service.FileIndexSyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The index screen as the launcher starts it, on notes made here. */
@RunWith(RobolectricTestRunner.class)
public class NotebookIndexTest {
	Application app;
	File root;
	NoteIndex index;
	/**
	 * Set in setUp. controller always holds the activity that launch() built most recently, so
	 * later lifecycle calls in a test act on that activity.
	 */
	ActivityController<NotebookIndex> controller;

	@Before
	public void setUp() throws Exception {
		// Clears About's static instance field so that state one test writes on it, like the flag
		// set in anEditionChangeReachesTheIndexBackFromANestedScreen, does not carry into the next
		// test.
		Field about = com.bravonix.marketing.About.class.getDeclaredField("instance");
		about.setAccessible(true);
		about.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// background work runs at once, on its own thread (LoadTitlesTask may cancel(true) itself)
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			// Runs each task on a fresh thread and joins it, so execute() returns only after the
			// background work has ended. Work the task posts back to the main looper still waits
			// for idle().
			Thread t = new Thread(r);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				// Executor.execute cannot throw checked exceptions, so an interrupted join is
				// rethrown unchecked.
				throw new IllegalStateException(e);
			}
		});
		app = RuntimeEnvironment.getApplication();
		// storage root, index and clipboard are process-wide: start each test empty
		root = NotebookList.getStartDirectory(app);
		// Deleting and then recreating the root gives every test an empty folder. It must exist
		// again because notebook() uses mkdir, which needs the parent.
		FileUtils.deleteRecursively(root);
		root.mkdirs();
		index = NoteIndex.getInstance(app);
		IndexDbHelper db = IndexDbHelper.getInstance(app);
		db.recreate(db.getWritableDatabase());
		NotebookIndex.clipboard.clear();
	}

	/**
	 * Writes "<name>.note" into dir and returns the file. The index is attached before save(), and
	 * noteIndexQueriesByLabelTextDatesAndSort finds these notes with no activity launched, so the
	 * save is what records them in the index.
	 */
	File note(File dir, String name, String text, String... labels) throws Exception {
		File file = new File(dir, name + ".note");
		Note2 note = new Note2(app);
		note.renameTo(file.getAbsolutePath());
		note.replaceSelection(text);
		note.setKeywords(labels);
		note.setNotebookIndex(index);
		note.save();
		return file;
	}

	File notebook(String name) {
		File dir = new File(root, name);
		// mkdir fails on a name that already exists, so a duplicate notebook name stops the test
		// here.
		assertTrue(dir.mkdir());
		return dir;
	}

	NotebookIndex launch(Intent intent) {
		// setup() takes the activity through create, start and resume. idle() then lets posted
		// loads finish before the caller asserts.
		controller = Robolectric.buildActivity(NotebookIndex.class, intent).setup();
		NotebookIndex a = controller.get();
		idle();
		return a;
	}

	NotebookIndex launch() {
		// A launcher start: MAIN with the LAUNCHER category and no data, which lists the storage
		// root.
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, NotebookIndex.class));
	}

	static void idle() {
		// Runs only what is already queued on the main looper and does not wait for other threads,
		// which is why loaded() polls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> names(NotebookIndex a) {
		// Idles first so pending adapter updates land. Each item is an absolute path, and only its
		// last segment is kept, e.g. "Trip" or "alpha.note".
		idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.noteAdapter.getCount(); i++)
			names.add(new File((String) a.noteAdapter.getItem(i)).getName());
		return names;
	}

	static void menu(NotebookIndex a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	static void contextMenu(NotebookIndex a, File item, int id) {
		GridView grid = (GridView) a.findViewById(Id.note_index);
		// Rebuilds the long-press flow by hand. It finds the item's adapter position from its
		// absolute path, lets the activity fill the menu for that position (used as both position
		// and row id), and then selects id.
		int pos = a.noteAdapter.getPosition(item.getAbsolutePath());
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		a.onCreateContextMenu(menu, grid, new AdapterView.AdapterContextMenuInfo(grid, pos, pos));
		a.onContextItemSelected(menu.findItem(id));
		idle();
	}

	/** Types into the open text input dialog; returns whether confirm is allowed. */
	static boolean type(String text) {
		// The latest dialog is the one the preceding action opened, so type() must follow the menu
		// or click that shows the input dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(Id.inputEditText)).setText(text);
		return d.findViewById(Id.btnConfirm).isEnabled();
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(Id.btnConfirm).performClick();
		idle();
	}

	@Test
	public void launcherShowsNotebooksThenNotesWithPreviews() throws Exception {
		notebook("Trip");
		note(root, "alpha", "first words");
		// The sleep gives beta a later save time than alpha. The expected list puts the notebook
		// first and then the notes newest first.
		Thread.sleep(5);
		note(root, "beta", "second words");
		NotebookIndex a = launch();
		assertEquals(Arrays.asList("Trip", "beta.note", "alpha.note"), names(a));
		assertEquals("talnodor", a.getLocationText().toString());
		// items leave "loading" once the item manager has loaded them
		assertEquals(View.VISIBLE, loaded(a, 1).findViewById(Id.notePreview).getVisibility());
		assertEquals(View.VISIBLE, loaded(a, 0).findViewById(Id.notebookCoverView).getVisibility());
	}

	/** The grid's item view at the position, once the item manager has loaded it. */
	static View loaded(NotebookIndex a, int pos) throws InterruptedException {
		GridView grid = (GridView) a.findViewById(Id.note_index);
		// Polls up to 100 times with 20 ms sleeps, about 2 s, idling the main looper each time so
		// results posted by background loads land. After the limit it returns the view anyway and
		// the caller's assertion fails.
		for (int i = 0; i < 100 && grid.getChildAt(pos).findViewById(Id.loadingView).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		return grid.getChildAt(pos);
	}

	@Test
	public void opensNotebookAsNestedIndexAndNoteInEditor() throws Exception {
		File trip = notebook("Trip");
		File plan = note(trip, "plan", "go");
		NotebookIndex a = launch();
		// Only the position is used here. Position 0 is the notebook Trip, since notebooks come
		// first.
		a.onItemClick(null, null, 0, 0);
		Intent nested = shadowOf(a).getNextStartedActivity();
		assertEquals(NotebookIndex.class.getName(), nested.getComponent().getClassName());
		assertEquals(Uri.fromFile(trip), nested.getData());
		// The nested index is a separate activity, and controller now points at it.
		NotebookIndex b = launch(nested);
		assertEquals(Arrays.asList("plan.note"), names(b));
		b.onItemClick(null, null, 0, 0);
		Intent editor = shadowOf(b).getNextStartedActivity();
		assertEquals(Talnodor.class.getName(), editor.getComponent().getClassName());
		assertEquals(Uri.fromFile(plan), editor.getData());
	}

	@Test
	public void createsNoteAndNotebook() {
		NotebookIndex a = launch();
		menu(a, Id.createNote);
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(Talnodor.class.getName(), editor.getComponent().getClassName());
		// Creating a note starts the editor with the current folder as data, not a file.
		assertEquals(Uri.fromFile(root), editor.getData());
		menu(a, Id.createNotebook);
		assertTrue(type("Work"));
		confirm();
		assertTrue(new File(root, "Work").isDirectory());
		assertEquals(Arrays.asList("Work"), names(a));
	}

	@Test
	public void notebookNameMustBeNewAndNotEmpty() {
		notebook("Work");
		NotebookIndex a = launch();
		menu(a, Id.createNotebook);
		// A blank name and a name already in use both disable confirm. The second also shows the
		// nameInUse error.
		assertFalse(type("  "));
		assertFalse(type("Work"));
		assertEquals(app.getString(StringResIds.nameInUse),
				((TextView) ShadowDialog.getLatestDialog().findViewById(Id.errorMessage)).getText().toString());
		assertTrue(type("Home"));
	}

	@Test
	public void freeEditionRefusesNotebooksBeyondTheLimit() {
		// Four notebooks are on disk, while the free edition lists exactly FREE_NOTEBOOK_LIMIT of
		// them.
		for (String n : new String[] { "a", "b", "c", "d" })
			notebook(n);
		NotebookIndex a = launch();
		assertEquals(NotebookIndex.FREE_NOTEBOOK_LIMIT, names(a).size());
		Dialog before = ShadowDialog.getLatestDialog();
		menu(a, Id.createNotebook);
		assertEquals(app.getString(StringResIds.messageNotebookLimit), ShadowToast.getTextOfLatestToast());
		// The latest dialog is unchanged, so no create dialog opened; only the toast appeared.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anEditionChangeReachesTheIndexBackFromANestedScreen() throws Exception {
		for (String n : new String[] { "Home", "Notes", "Work", "Zoo" })
			notebook(n);
		// Built by hand with its own controller, because launch() below replaces the controller
		// field.
		ActivityController<NotebookIndex> top = Robolectric.buildActivity(NotebookIndex.class,
				new Intent(Intent.ACTION_MAIN).setClass(app, NotebookIndex.class)).setup();
		NotebookIndex a = top.get();
		// Zoo is left out: three notebooks are shown, in name order.
		assertEquals(Arrays.asList("Home", "Notes", "Work"), names(a));
		a.onItemClick(null, null, 2, 0);
		// Pauses and stops the first index, as the system does when the nested screen covers it.
		top.pause().stop();
		launch(shadowOf(a).getNextStartedActivity());
		Field torsavex = com.bravonix.marketing.About.class.getDeclaredField("torsavexActive");
		torsavex.setAccessible(true);
		// Sets the flag on the About object held by the first index, then notifyStatus() reports
		// the change.
		torsavex.set(a.about, true); // a granted invitation, while "Work" is on top: pro
		a.about.notifyStatus();
		// back, in a device's order: the closing screen stops (About.save) after the index resumes
		controller.pause();
		top.restart().resume();
		controller.stop().destroy();
		// Back on the first index all four notebooks are listed, so the limit no longer applies
		// after the change.
		assertEquals(Arrays.asList("Home", "Notes", "Work", "Zoo"), names(a));
	}

	@Test
	public void renamesNoteByTitleClickAndNotebookByMenu() throws Exception {
		File trip = notebook("Trip");
		File plan = note(trip, "plan", "go");
		File alpha = note(root, "alpha", "words");
		NotebookIndex a = launch();
		// Position 1 is alpha. Clicking its title opens the rename dialog, and the name is typed
		// without the extension.
		loaded(a, 1).findViewById(Id.previewTitle).performClick();
		type("omega");
		confirm();
		assertTrue(new File(root, "omega.note").isFile());
		assertEquals(Arrays.asList("Trip", "omega.note"), names(a));
		contextMenu(a, trip, Id.rename);
		type("Travel");
		confirm();
		assertEquals(Arrays.asList("Travel", "omega.note"), names(a));
		// Only the folder is set in these criteria.
		SearchCriteria inTravel = new SearchCriteria(null, null, null, null, new File(root, "Travel"));
		// After the notebook rename, the index holds its note under the new folder path.
		assertEquals(new File(new File(root, "Travel"), plan.getName()).getAbsolutePath(),
				index.queryFileNames(0, inTravel)[0]);
	}

	@Test
	public void deleteGoesToTrashAndUndoBringsItBack() throws Exception {
		File trip = notebook("Trip");
		File alpha = note(root, "alpha", "words");
		NotebookIndex a = launch();
		// Notes and notebooks use different delete ids, deleteNote and delete.
		contextMenu(a, alpha, Id.deleteNote);
		contextMenu(a, trip, Id.delete);
		assertEquals(Arrays.asList(), names(a));
		TextView message = (TextView) a.findViewById(Id.trashMessage);
		assertEquals(View.VISIBLE, message.getVisibility());
		// One click on the trash message restores both deleted items.
		message.performClick();
		assertEquals(Arrays.asList("Trip", "alpha.note"), names(a));
		assertEquals(View.GONE, message.getVisibility());
		// leaving the screen empties the trash for good
		contextMenu(a, alpha, Id.deleteNote);
		// Stopping the screen empties the trash, which removes the file and its index row.
		controller.pause().stop();
		assertFalse(alpha.exists());
		assertEquals(0, index.countNotes());
	}

	@Test
	public void copyPasteAndMove() throws Exception {
		File trip = notebook("Trip");
		File alpha = note(root, "alpha", "words");
		NotebookIndex a = launch();
		contextMenu(a, alpha, Id.copy);
		// Pasting into the folder the note came from adds "Copy of alpha.note" and keeps the
		// original.
		menu(a, Id.paste);
		assertEquals(Arrays.asList("Trip", "Copy of alpha.note", "alpha.note"), names(a));
		contextMenu(a, alpha, Id.moveTo);
		// Picks the first choice in the move dialog. The next assertion shows it is Trip, the only
		// notebook.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		idle();
		assertTrue(new File(trip, "alpha.note").isFile());
		assertEquals(Arrays.asList("Trip", "Copy of alpha.note"), names(a));
	}

	@Test
	public void pasteIntoOwnSubfolderIsRefused() throws Exception {
		File trip = notebook("Trip");
		File days = new File(trip, "Days");
		days.mkdir();
		NotebookIndex a = launch();
		contextMenu(a, trip, Id.cut);
		// The clipboard is static, so a cut made in one index can be pasted in another. Here the
		// target, Days, is inside the cut folder.
		NotebookIndex b = launch(new Intent().setClass(app, NotebookIndex.class).setData(Uri.fromFile(days)));
		menu(b, Id.paste);
		assertEquals(app.getString(StringResIds.cannotMoveToSubDirOfSelf), ShadowToast.getTextOfLatestToast());
		assertTrue(days.isDirectory());
		assertFalse(new File(days, "Trip").exists());
	}

	@Test
	public void setsLabelsAndFiltersByThem() throws Exception {
		File alpha = note(root, "alpha", "words");
		note(root, "beta", "more");
		NotebookIndex a = launch();
		contextMenu(a, alpha, Id.setLabels);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(Id.editTextNewLabel)).setText("work");
		// The confirm sets the typed label on alpha only.
		d.findViewById(Id.buttonConfirm).performClick();
		idle();
		assertEquals(Arrays.asList("work"), Arrays.asList(index.labelsFor(Arrays.asList(alpha.getAbsolutePath()))));
		// Once a label exists the navigation has three entries: 0 lists all notes, 1 lists
		// unlabelled beta, and 2 lists alpha, labelled "work".
		assertEquals(3, a.navigation.getCount());
		a.navigation.onNavigationItemSelected(2, 2);
		assertEquals(Arrays.asList("alpha.note"), names(a));
		a.navigation.onNavigationItemSelected(1, 1);
		assertEquals(Arrays.asList("beta.note"), names(a));
		a.navigation.onNavigationItemSelected(0, 0);
		assertEquals(2, names(a).size());
	}

	@Test
	public void searchesByKeywordAndClears() throws Exception {
		note(root, "alpha", "apple pie");
		note(root, "beta", "bread");
		NotebookIndex a = launch();
		menu(a, Id.search);
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(Id.checkBoxKeyword)).setChecked(true);
		((EditText) d.findViewById(Id.keyword)).setText("apple");
		d.findViewById(Id.startSearch).performClick();
		assertEquals(Arrays.asList("alpha.note"), names(a));
		TextView message = (TextView) a.findViewById(Id.searchMessage);
		assertTrue(message.getText().toString().contains("apple"));
		// Clicking the search message clears the search, hides the message and lists both notes
		// again.
		message.performClick();
		assertEquals(View.GONE, message.getVisibility());
		assertEquals(2, names(a).size());
	}

	@Test
	public void sortsSelectsAndSetsPreviewOptions() throws Exception {
		note(root, "b", "x");
		note(root, "a10", "x");
		note(root, "a9", "x");
		// a leading zero is read once: "a09b" is a, 9, b
		note(root, "a09b", "x");
		note(root, "a9a", "x");
		NotebookIndex a = launch();
		menu(a, Id.sort_by_name);
		// Digit runs compare by value. That puts a9 before a10 (9 < 10), a9 before a9a as the
		// shorter one, a9a before a09b ("a" < "b" after equal 9s), and all of these before b.
		assertEquals(Arrays.asList("a9.note", "a9a.note", "a09b.note", "a10.note", "b.note"), names(a));
		// A second index starts with sort order 2, so the name sort is kept across instances.
		assertEquals(2, launch().noteAdapter.sortOrder);
		menu(a, Id.selectAll);
		assertEquals(5, a.noteAdapter.getCheckedTitles().size());
		menu(a, Id.clearSelection);
		assertTrue(a.noteAdapter.getCheckedTitles().isEmpty());
		menu(a, Id.summaryDisConf);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Unchecks the first option (title) and confirms. The title becomes hidden while the time
		// stays shown.
		shadowOf(d).clickOnItem(0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(FilterPreferences.getInstance().isTitleShown());
		assertTrue(FilterPreferences.getInstance().isTimeShown());
	}

	@Test
	public void syncServiceIndexesNewFilesAndTheIndexReloads() throws Exception {
		// Saved without setNotebookIndex, so the file is on disk but not in the index, and the
		// fresh index lists nothing.
		Note2 outside = new Note2(app);
		outside.renameTo(new File(root, "outside.note").getAbsolutePath());
		outside.save();
		NotebookIndex a = launch();
		assertEquals(Arrays.asList(), names(a));
		// the launcher (task root) starts the sync itself
		Intent sync = shadowOf(a).getNextStartedService();
		assertEquals(FileIndexSyncService.class.getName(), sync.getComponent().getClassName());
		// Runs the started sync intent in place. The index then reloads to show the file and hides
		// the refresh bar.
		Robolectric.buildIntentService(FileIndexSyncService.class, sync).create().handleIntent();
		assertEquals(Arrays.asList("outside.note"), names(a));
		assertEquals(View.GONE, a.findViewById(Id.refreshBar).getVisibility());
	}

	@Test
	public void menuOpensPreferencesAndLauncherOpensNewTutorialPages() {
		NotebookIndex a = launch();
		// The tutorial start comes first in the recorded starts, so it must be read before the
		// preferences start.
		Intent tutorial = shadowOf(a).getNextStartedActivity();
		assertEquals("my.talnodor.tutorial.TutorialActivity", tutorial.getComponent().getClassName());
		assertTrue(tutorial.getBooleanExtra("showNew", false));
		menu(a, Id.preferences);
		assertEquals("my.talnodor.Preferences", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void illegalCopyDialogOpensAccountScreen() {
		NotebookIndex a = launch();
		a.showDialog(5);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		List<String> started = new ArrayList<String>();
		// Reads the starts recorded on the application, not the activity, and prints all of them
		// if the account screen is missing.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			started.add(i.getComponent().getClassName());
		assertTrue(started.toString(), started.contains("com.bravonix.marketing.AccountActivity"));
	}

	@Test
	public void noteIndexQueriesByLabelTextDatesAndSort() throws Exception {
		File a1 = note(root, "one", "red apple", "fruit");
		// The sleeps give the three notes distinct save times, so the newest-first result below is
		// two, then one.
		Thread.sleep(5);
		File a2 = note(root, "two", "green leaf", "plant", "fruit");
		Thread.sleep(5);
		note(root, "three", "blue sky");
		SearchCriteria c = new SearchCriteria(null, null, null, "fruit", root);
		assertEquals(Arrays.asList(a2.getAbsolutePath(), a1.getAbsolutePath()), Arrays.asList(index.queryFileNames(0, c)));
		c.setLabel("\n");
		// The label "\n" matches one note, the same count as notes saved with no labels (only
		// three).
		assertEquals(1, index.queryFileNames(0, c).length);
		c.setLabel(null);
		c.setText("apple");
		assertEquals(a1.getAbsolutePath(), index.queryFileNames(0, c)[0]);
		c.setText(null);
		// 86400000 ms is one day, so this start date is two days ahead, and no note is that new.
		c.setStartDate(new java.util.Date(System.currentTimeMillis() + 86400000L * 2));
		assertEquals(0, index.queryFileNames(0, c).length);
		c.setStartDate(null);
		c.setEndDate(new java.util.Date());
		assertEquals(3, index.queryFileNames(1, c).length);
		// In order 2, the name order, "one" sorts before "three" and "two".
		assertEquals("one.note", new File(index.queryFileNames(2, c)[0]).getName());
		// notes of subfolders are not listed
		note(notebook("sub"), "deep", "x");
		assertEquals(3, index.queryFileNames(2, c).length);
	}

	@Test
	public void renameInIndexMovesTheRowsOfANotebook() throws Exception {
		File trip = notebook("Trip");
		note(trip, "plan", "go", "todo");
		File travel = new File(root, "Travel");
		// Only the index rows move; nothing on disk is renamed. The single note still counts once,
		// and its label follows it to the new path.
		index.renameInIndex(trip, travel);
		assertEquals(1, index.countNotes());
		String moved = new File(travel, "plan.note").getAbsolutePath();
		assertEquals(Arrays.asList("todo"), Arrays.asList(index.labelsFor(Arrays.asList(moved))));
	}
}
