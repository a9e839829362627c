/*
 * Exercises the note editor end to end under Robolectric. Each test saves notes with Note2 into
 * its own temporary Work folder, opens the editor with a file: URI intent, and drives it with
 * clicks, menu items, inserted text and made-up MotionEvents. Results are checked in the live
 * views and also in a Note2 read back from disk. setUp resets the About singleton, reports
 * external storage as mounted and creates the hidden storage directory before any activity is
 * built. The note loads through an AsyncTask, so waitFor polls in real time while idling the main
 * looper. Several tests call finish() and then expect the edits to be on disk.
 */
package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.bravonix.marketing.AccountActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.io.FileUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.graphics.PlaceholderDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.AttachElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.newnote.noteelem.PhotoElement;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.notebookindex.SearchCriteria;
import my.talnodor.paper.Storage;
import my.talnodor.view.TipView;
import my.talnodor.view.WhiteboardOverlayView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The editor started by the intent the index and the widgets use, on notes made here. */
@RunWith(RobolectricTestRunner.class)
public class TalnodorTest {
    /**
     * JUnit creates and deletes this folder around each test, so notes never carry over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File folder;
    /**
     * open() sets controller and editor. The broken-note and slow-load tests set editor directly
     * and leave controller unset, so only tests that go through open() may use controller.
     */
    private ActivityController<Talnodor> controller;
    private Talnodor editor;

    @Before
    public void setUp() throws Exception {
        // About keeps the first application it saw: each test gets its own
        java.lang.reflect.Field about = com.bravonix.marketing.About.class.getDeclaredField("instance");
        about.setAccessible(true);
        // The field is static, so null is passed as the target object.
        about.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // mkdirs returns false without failing when the directory is already there from an earlier
        // test.
        new File(Storage.hiddenPath).mkdirs();
        // note names are kept short of the path limit (FileUtils.isPathTooLong): a short folder
        folder = tmp.newFolder("Work");
    }

    /**
     * The given name gets ".note" appended. Unlike the rename test, this note is not attached to
     * the notebook index.
     */
    private File note(String name, String text) throws Exception {
        File file = new File(folder, name + ".note");
        Note2 note = new Note2(app);
        note.renameTo(file.getAbsolutePath());
        note.replaceSelection(text);
        note.save();
        return file;
    }

    /**
     * The condition is tested first, so one that is already true returns at once. Otherwise it
     * sleeps 5 ms and idles the main looper so that results posted from the background are
     * delivered, and it fails with "timed out" after 10 seconds of wall-clock time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the editor on a file or folder and waits until the note shows. */
    private void open(File data) throws Exception {
        // A folder URI, rather than a file URI, makes the editor start a new, unnamed note in that
        // folder, as the folder test shows.
        Intent intent = new Intent(app, Talnodor.class).setData(Uri.fromFile(data));
        controller = Robolectric.buildActivity(Talnodor.class, intent).setup();
        editor = controller.get();
        // The scroll view turning visible is the sign that loading has finished; before that, the
        // note's text is not in the view.
        waitFor(() -> editor.noteScrollView.getVisibility() == View.VISIBLE);
    }

    private void type(CharSequence text) {
        // Inserts straight into the view's Editable at the end of the selection, with no key
        // events, so the edit goes through the same text-change path as typing.
        editor.noteView.getText().insert(editor.noteView.getSelectionEnd(), text);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Idling lets any work the click handler posted finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Note2 reload(String path) throws Exception {
        // Reads a separate copy from disk, independent of the editor's in-memory note, so it shows
        // only what was actually saved.
        return new Note2(app, path);
    }

    @Test
    public void openShowsTheNoteTextAndTitle() throws Exception {
        open(note("plan", "meet at noon"));
        assertEquals("meet at noon", editor.noteView.getText().toString());
        assertEquals(View.GONE, editor.findViewById(Id.progress).getVisibility());
        // The title is the action bar's custom TextView and shows the name without the ".note"
        // suffix.
        assertEquals("plan", ((TextView) editor.getSupportActionBar().getCustomView()).getText().toString());
        String stamps = ((TextView) editor.findViewById(Id.timeStamps)).getText().toString();
        assertTrue(stamps, stamps.startsWith("Created: ") && stamps.contains("\nModified: "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTipOverTheNoteKeepsTheBackgroundOfItsMessage() throws Exception {
        open(note("tip", "x"));
        controller.windowFocusChanged(true); // queued tips show once the window has focus
        TipView tip = null;
        // The tip is added to the window manager, not to the activity's layout, so it is found
        // among the views recorded by the window manager shadow. The last TipView found is kept,
        // and a null tip fails the next line with a NullPointerException.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(editor.getWindowManager())).getViews())
            if (v instanceof TipView)
                tip = (TipView) v;
        // An alpha of 255 means the message's background is drawn fully opaque.
        assertEquals(255, tip.findViewById(Id.tipMessage).getBackground().getAlpha());
    }

    @Test
    public void newNoteInFolderIsNamedFromItsFirstLine() throws Exception {
        open(folder);
        assertTrue(editor.useGeneratedName);
        type("Shopping\nmilk");
        // Looper time goes 100 ms past the one-second auto-save delay that the auto-save test
        // measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the auto-save names it
        // The file may appear only after background work has run, so the test polls instead of
        // checking once.
        waitFor(() -> new File(folder, "Shopping.note").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shopping", ((TextView) editor.getSupportActionBar().getCustomView()).getText().toString());
        editor.finish();
        File saved = new File(folder, "Shopping.note");
        assertTrue(saved.exists());
        // Exactly one .note file must be in the folder, so naming the note left no second file
        // behind under another name.
        assertEquals(1, folder.list((d, n) -> n.endsWith(".note")).length);
        assertEquals("Shopping\nmilk", reload(saved.getPath()).getPlainText());
    }

    @Test
    public void aFinishedTraceBecomesASavedTraceElement() throws Exception {
        File file = note("sketch", "");
        open(file);
        View panLeft = editor.findViewById(Id.btnPanLeft);
        assertEquals(View.INVISIBLE, panLeft.getVisibility()); // stand-by
        // A finger stroke on the overlay switches it from stand-by to writing, and that makes the
        // pan button visible.
        WhiteboardTouch.stroke(editor.whiteboard, MotionEvent.TOOL_TYPE_FINGER);
        assertEquals(View.VISIBLE, panLeft.getVisibility()); // writing
        click(Id.btn_finish_writing);
        // finished within a second of its stroke: the guide's pending refresh must not run on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> editor.note.getElements().size() > 0);
        NoteElement first = editor.note.getElements().get(0);
        assertTrue(first instanceof TraceElement);
        // the trace is followed by the automatic spaces
        assertEquals(1 + editor.autoSpaceCount, editor.note.getElements().size());
        editor.finish();
        // The trace element is also read back from disk, so it was saved and not only kept in
        // memory.
        assertTrue(reload(file.getPath()).getElements().get(0) instanceof TraceElement);
    }

    @Test
    public void aNoteThatCannotBeReadClosesTheEditor() throws Exception {
        File file = new File(folder, "broken.note");
        // These bytes were not written by Note2 and the reader does not accept them.
        Files.write(file.toPath(), new byte[] { 17, -3, 99, 4, 0, 42, -128, 7 });
        // The activity is built directly because open() would wait for a note view that never
        // shows.
        editor = Robolectric.buildActivity(Talnodor.class,
                new Intent(app, Talnodor.class).setData(Uri.fromFile(file))).setup().get();
        waitFor(() -> editor.isFinishing());
    }

    /** Two fingers, given as x, y pairs, in window coordinates. */
    private static MotionEvent touch(long t, int action, float... xy) {
        // Each x, y pair becomes one pointer. Pointer ids run 0 to n-1 in order, so a pointer's
        // index and its id are the same.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // The event time is also used as its down time. Meta state, buttons, device, edge flags,
        // source and flags are all 0, and the x and y precision are 1.
        return MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOnASelectionResizesItAndUndoRestoresIt() throws Exception {
        open(note("pinch", "abc"));
        editor.noteView.setSelection(0, 3);
        // Note elements follow the characters one to one, so element 1 is the second character,
        // which is inside the 0 to 3 selection.
        float size = editor.note.getElements().get(1).getFont().getSize();
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the pointer-index bits of the action, which makes it a
        // pointer-down for the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        editor.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 110, 200));
        editor.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | second, 110, 200, 210, 200));
        // The fingers start 100 px apart, at x 110 and 210. Each of the 10 moves adds 20 px, so
        // they end at x 10 and 310, 300 px apart, which is a spread-out pinch.
        for (int i = 1; i <= 10; i++)
            editor.dispatchTouchEvent(touch(t + i * 20, MotionEvent.ACTION_MOVE, 110 - i * 10, 200, 210 + i * 10, 200));
        editor.dispatchTouchEvent(touch(t + 240, MotionEvent.ACTION_POINTER_UP | second, 10, 200, 310, 200));
        editor.dispatchTouchEvent(touch(t + 240, MotionEvent.ACTION_UP, 10, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.note.getElements().get(1).getFont().getSize() > size);
        click(Id.btnUndo);
        // Undo restores the original size, with a tolerance of 0.01 for float rounding.
        assertEquals(size, editor.note.getElements().get(1).getFont().getSize(), 0.01);
    }

    @Test
    public void typedTextAndBoldAreSaved() throws Exception {
        File file = note("styled", "");
        open(file);
        type("abc");
        editor.noteView.setSelection(0, 2);
        click(Id.btnSetFontBold);
        editor.finish();
        Note2 saved = reload(file.getPath());
        assertEquals("abc", saved.getPlainText());
        // With the selection 0 to 2, element 1 ('b') is the last bold character and element 2
        // ('c') is the first plain one, so this checks the edge of the bold range.
        assertTrue(saved.getElements().get(1).getFont().isBold());
        assertFalse(saved.getElements().get(2).getFont().isBold());
    }

    @Test
    public void undoAndRedoFollowTheHistory() throws Exception {
        open(note("undo", ""));
        // A freshly opened note has no history yet, so Undo starts out disabled.
        assertFalse(editor.findViewById(Id.btnUndo).isEnabled());
        type("xy");
        assertTrue(editor.findViewById(Id.btnUndo).isEnabled());
        click(Id.btnUndo);
        // Both characters were inserted in a single edit, so one undo removes them together.
        assertEquals("", editor.noteView.getText().toString());
        assertTrue(editor.findViewById(Id.btnRedo).isEnabled());
        click(Id.btnRedo);
        assertEquals("xy", editor.noteView.getText().toString());
    }

    @Test
    public void copyThenPasteDuplicatesTheSelection() throws Exception {
        open(note("clip", "ab"));
        editor.noteView.setSelection(0, 2);
        click(Id.btnCopy);
        // A collapsed selection at 2 is the end of "ab", so the paste is added after the original
        // text.
        editor.noteView.setSelection(2);
        click(Id.btnPaste);
        assertEquals("abab", editor.noteView.getText().toString());
        // The paste reaches the note model as well, not only the view.
        assertEquals("abab", editor.note.getPlainText());
    }

    @Test
    public void pasteWhileTheNoteIsStillLoadingChangesNothing() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Robolectric's paused AsyncTask shadow now hands each task to this list instead of
        // running it, which holds the load back until the loop below.
        ShadowPausedAsyncTask.overrideExecutor(loads::add); // the load has not run yet
        editor = Robolectric.buildActivity(Talnodor.class,
                new Intent(app, Talnodor.class).setData(Uri.fromFile(note("slow", "ab")))).setup().get();
        click(Id.btnPaste);
        // Tasks run in the order they were queued, and the loop keeps going until the list is
        // empty, so tasks queued while it runs are also run.
        while (!loads.isEmpty())
            loads.remove(0).run();
        waitFor(() -> editor.noteScrollView.getVisibility() == View.VISIBLE);
        assertEquals("ab", editor.noteView.getText().toString());
    }

    @Test
    public void aFailedSaveOffersRetryAndDiscard() throws Exception {
        open(folder);
        type("lost");
        // With the folder deleted after the typing, the save that finish() triggers has nowhere to
        // write.
        FileUtils.deleteRecursively(folder);
        editor.finish();
        // The failed save keeps the activity open and shows a dialog instead.
        assertFalse(editor.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is the discard choice: the editor finishes and no file is left
        // behind.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertFalse(new File(folder, "lost.note").exists());
    }

    @Test
    public void changesAreSavedOneSecondAfterTheLastEdit() throws Exception {
        File file = note("auto", "");
        open(file);
        type("a");
        // Timeline: 'a' at 0 ms and 'b' at 900 ms. At 1800 ms only 900 ms have passed since the
        // last edit, so the disk is still empty. At 2000 ms the time since 'b' is 1100 ms, so "ab"
        // is saved. Each edit restarts the one-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        type("b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("", reload(file.getPath()).getPlainText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> reload(file.getPath()).getPlainText().equals("ab"));
    }

    @Test
    public void enterKeyStartsALineIndentedLikeTheCurrentOne() throws Exception {
        open(note("indent", "  ab"));
        editor.noteView.setSelection(4);
        View enter = editor.findViewById(Id.btn_enter);
        long t = SystemClock.uptimeMillis();
        // The Enter button responds to touch down and up, so the test dispatches raw events rather
        // than calling performClick.
        enter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        enter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The two spaces of indentation on the current line are copied onto the new line.
        assertEquals("  ab\n  ", editor.noteView.getText().toString());
    }

    @Test
    public void theBarFollowsToggleTapAndDragAndFingerInputCanBeTurnedOff() throws Exception {
        open(note("bar", "abc"));
        click(Id.modeSwitcher); // typing: the note takes the taps
        click(Id.noteView);
        assertFalse(editor.getSupportActionBar().isShowing());
        click(Id.noteView);
        assertTrue(editor.getSupportActionBar().isShowing());
        click(Id.modeSwitcher); // handwriting again hides the bar
        assertFalse(editor.getSupportActionBar().isShowing());
        View buttons = editor.findViewById(Id.btnAttach);
        long t = SystemClock.uptimeMillis();
        // Dragging upward from y 40 to y -100, a 140 px move out of the button row, brings the
        // action bar back.
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 40, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, -100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.getSupportActionBar().isShowing());
        // Once finger input is turned off, a finger stroke leaves the overlay in StandBy while a
        // stylus stroke still starts writing.
        menu(Id.disableFingerInput);
        WhiteboardTouch.stroke(editor.whiteboard, MotionEvent.TOOL_TYPE_FINGER);
        assertEquals(WhiteboardOverlayView.Mode.StandBy, editor.whiteboard.getMode());
        WhiteboardTouch.stroke(editor.whiteboard, MotionEvent.TOOL_TYPE_STYLUS);
        assertEquals(WhiteboardOverlayView.Mode.WritingMode, editor.whiteboard.getMode());
    }

    @Test
    public void aTapOnTheNoteWithTheKeyboardShownTogglesTheBarOnce() throws Exception {
        open(note("tap", "abc"));
        click(Id.modeSwitcher); // typing
        View scroll = editor.noteScrollView; // the keyboard takes the lower part of the screen
        // The scroll view's bottom edge is moved up by 200 px.
        scroll.layout(scroll.getLeft(), scroll.getTop(), scroll.getRight(), scroll.getBottom() - 200);
        editor.noteView.requestFocus();
        long t = SystemClock.uptimeMillis();
        editor.noteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        editor.noteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The bar was showing before the tap, so one real down and up pair must hide it. If the
        // tap were handled twice, the bar would end up showing again.
        assertFalse(editor.getSupportActionBar().isShowing());
    }

    // ---- the editor's menu ----

    private void menu(int id) {
        // Robolectric's activity shadow delivers the item to the menu handler as if it had been
        // chosen, and the idle lets any work the handler posted run.
        shadowOf(editor).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File png(File file) throws Exception {
        // Writes a 40 by 30 solid red PNG into the given file and returns that same file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Decoded by the JVM's own PNG reader. */
    private static boolean isPng(File file) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of a PNG signature are the ASCII letters "PNG", and ImageIO.read returns
        // null when no reader can decode the file. A file shorter than 4 bytes throws instead of
        // returning false.
        return b[1] == 'P' && b[2] == 'N' && b[3] == 'G' && ImageIO.read(file) != null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageBecomesAPhotoBesideTheNote() throws Exception {
        File file = note("album", "");
        open(file);
        click(Id.btnAttach);
        // The first item in the attach dialog is the one that starts a GET_CONTENT pick.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = png(tmp.newFile("cat.png"));
        // Returns the pick as if the system picker had chosen the file, and this adds the photo at
        // the start of the note.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        NoteElement photo = editor.note.getElements().get(0);
        assertTrue(photo instanceof PhotoElement);
        // The picked image is copied under the name "photo" into the note's attachment folder,
        // beside the note.
        File copied = new File(AttachElement.getFolderFor(file.getPath()), "photo");
        assertTrue(isPng(copied));
        // selected, the photo offers "view picture"; the sketch button stays hidden
        shadowOf(Looper.getMainLooper()).idle();
        editor.noteView.setSelection(0, 1);
        // With the photo selected, the sketch button is gone and the view-picture button is
        // offered instead.
        assertEquals(View.GONE, editor.findViewById(Id.btnSketch).getVisibility());
        click(Id.btnViewPicture);
        assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportWritesAPngWithTheSignatureOnALineOfItsOwn() throws Exception {
        open(note("report", "total 42"));
        // commit() writes the preference synchronously, so the export that follows reads the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("export_signature", false).commit();
        menu(Id.export);
        File exported = new File(Storage.exportDir, "report.png");
        assertTrue(isPng(exported));
        // getExportFile points at the file the last export wrote.
        assertEquals(exported, editor.getExportFile());
        int height = ImageIO.read(exported).getHeight();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("export_signature", true).commit();
        menu(Id.export);
        // Turning the signature on makes the exported image taller than before.
        assertTrue(ImageIO.read(exported).getHeight() > height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCenteredPictureKeepsItsShapeWhenDrawnAgainAfterItsRelease() throws Exception {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        PlaceholderDrawable picture = new PlaceholderDrawable(app.getResources(), ByteConverter.toPngBytes(wide));
        picture.setGravity(Gravity.CENTER);
        picture.setBounds(0, 0, 20, 20); // fitted to 20 wide, half as high, in the middle
        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int pass = 0; pass < 2; pass++) {
            // Clearing the bitmap on each pass makes the second check test only that pass's
            // drawing.
            screen.eraseColor(Color.TRANSPARENT);
            picture.draw(new Canvas(screen));
            // A 40 by 20 picture fitted into 20 by 20 becomes 20 by 10, and centering puts it on
            // rows 5 to 14. Pixel (1, 10) falls inside the picture, while (10, 1) lies above it
            // and stays transparent.
            assertEquals(Color.RED, screen.getPixel(1, 10));
            assertEquals(Color.TRANSPARENT, screen.getPixel(10, 1));
            PlaceholderDrawable.releaseAll(); // the thumbnail releases every picture before it draws
        }
    }

    @Test
    public void pdfExportIsRefusedOnTheFreeEdition() throws Exception {
        open(note("paper", "x"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("exportFormat", ".pdf").commit();
        menu(Id.export);
        // The refusal appears as a toast with the PDF-limit message, and no PDF file is written.
        assertEquals(app.getString(StringResIds.messagePdfFormatLimit), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Storage.exportDir, "paper.pdf").exists());
    }

    @Test
    public void shareCarriesTheExportedFile() throws Exception {
        open(note("shared", "hi"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(Storage.exportDir, "shared.png"), editor.getExportFile()); // the share item's intent
        Intent share = editor.createShareIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The stream extra is the file: URI of that same exported PNG.
        assertEquals(Uri.fromFile(new File(Storage.exportDir, "shared.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void proPaperStylesAreLockedOnTheFreeEdition() throws Exception {
        open(note("lined", "x"));
        menu(Id.paper_style);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Gallery gallery = (Gallery) dialog.findViewById(Id.drawableOptions);
        // The line color is saved first so the test can show that picking a locked style changes
        // nothing.
        int lines = editor.note.getLineColor();
        select(gallery, gallery.getCount() - 1); // the pro papers come last
        assertEquals(app.getString(StringResIds.paperStyleOnlyForPro),
                ((TextView) dialog.findViewById(Id.paperStyleHintMessage)).getText().toString());
        assertEquals(lines, editor.note.getLineColor());
        select(gallery, 1);
        // Picking gallery position 1 gives the color at index 0 of the default grid color array.
        int first = app.getResources().obtainTypedArray(ArrayIds.paper_style_options_grid_color_default).getColor(0, 0);
        assertEquals(first, editor.note.getLineColor());
    }

    private static void select(Gallery gallery, int position) {
        // Calls the gallery's listener directly with a view taken from the adapter, using the
        // position as the id.
        gallery.getOnItemSelectedListener().onItemSelected(gallery,
                gallery.getAdapter().getView(position, null, gallery), position, position);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renameMovesTheNoteAndItsPhotoAndTheIndexListsItOnce() throws Exception {
        File file = new File(folder, "old.note");
        Note2 note = new Note2(app);
        note.renameTo(file.getAbsolutePath());
        note.replaceSelection("text");
        // The note has a photo so the test can check that its attachment moves along with the
        // renamed note.
        note.insertElement(new PhotoElement(note, png(tmp.newFile("red.png")).getPath()));
        // Attaching the index makes the save record the note there, which the query further down
        // relies on.
        note.setNotebookIndex(NoteIndex.getInstance(app));
        note.save();
        open(file);
        menu(Id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(Id.inputEditText)).setText("new");
        dialog.findViewById(Id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File moved = new File(folder, "new.note");
        assertFalse(file.exists());
        assertEquals("text", reload(moved.getPath()).getPlainText());
        // The photo keeps its original file name, red.png, inside the attachment folder for the
        // new path.
        assertTrue(new File(AttachElement.getFolderFor(moved.getPath()), "red.png").exists());
        assertEquals(moved.getPath(), editor.note.getPath());
        assertFalse(editor.useGeneratedName);
        // Querying by the folder must return only the new path, so the old entry was removed and
        // the note is not listed twice.
        assertEquals(Arrays.asList(moved.getAbsolutePath()), Arrays.asList(NoteIndex.getInstance(app)
                .queryFileNames(0, new SearchCriteria(null, null, null, null, folder))));
        // the photo still shows: the export draws its red
        menu(Id.export);
        BufferedImage image = ImageIO.read(editor.getExportFile());
        boolean red = false;
        // Looks for at least one pixel that is opaque pure red, 0xffff0000, anywhere in the
        // exported image.
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                red |= image.getRGB(x, y) == 0xffff0000;
        assertTrue(red);
    }

    @Test
    public void labelsAreSaved() throws Exception {
        File file = note("tagged", "x");
        open(file);
        menu(Id.setLabels);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(Id.editTextNewLabel)).setText("home");
        dialog.findViewById(Id.buttonConfirm).performClick();
        editor.finish();
        assertEquals("home", reload(file.getPath()).getKeywords()[0]);
    }

    @Test
    public void writingDirectionIsSaved() throws Exception {
        File file = note("arabic", "x");
        open(file);
        menu(Id.rtl);
        assertTrue(editor.rtl);
        // U+200F is the Unicode right-to-left mark. Switching to LTR removes every copy of it from
        // the text.
        assertEquals('\u200f', editor.noteView.getText().charAt(0)); // laid out right to left
        menu(Id.ltr);
        assertEquals(-1, editor.noteView.getText().toString().indexOf('\u200f'));
        // After switching RTL, then LTR, then RTL again, the last choice is the one that gets
        // saved.
        menu(Id.rtl);
        editor.finish();
        assertEquals(Direction.RTL, reload(file.getPath()).getDirection());
    }

    @Test
    public void deleteRemovesTheNoteWithItsFiles() throws Exception {
        File file = note("gone", "x");
        File attachments = new File(AttachElement.getFolderFor(file.getPath()));
        // The attachment folder is created beforehand so the test can see that deleting the note
        // removes it.
        attachments.mkdirs();
        open(file);
        menu(Id.delete_note);
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(attachments.exists());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void preferencesAndTheAccountScreenOpenFromTheMenu() throws Exception {
        open(note("menus", "x"));
        menu(Id.preferences);
        assertEquals(Preferences.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        menu(Id.about);
        // The account screen is started through the application context, so the test reads it from
        // the application's shadow rather than the activity's.
        assertEquals(AccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stroke drawn by hand on the overlay, as MotionEvents. */
    static class WhiteboardTouch {
        /**
         * Sends 12 events: a down at (20, height-60), then 10 moves that each add 8 to x and take
         * 3 from y, ending at (100, height-90), then an up at that same point 120 ms after the
         * down.
         */
        static void stroke(View v, int tool) {
            long t = SystemClock.uptimeMillis();
            float y = v.getHeight() - 60;
            v.dispatchTouchEvent(event(t, 0, MotionEvent.ACTION_DOWN, 20, y, tool));
            for (int i = 1; i <= 10; i++)
                v.dispatchTouchEvent(event(t, i * 10, MotionEvent.ACTION_MOVE, 20 + i * 8, y - i * 3, tool));
            v.dispatchTouchEvent(event(t, 120, MotionEvent.ACTION_UP, 100, y - 30, tool));
        }

        /**
         * Builds a one-pointer event with the given tool type and pointer id 0. The down time is t
         * and the event time is t plus dt.
         */
        private static MotionEvent event(long t, int dt, int action, float x, float y, int tool) {
            MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
            p.toolType = tool;
            MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
            c.x = x;
            c.y = y;
            return MotionEvent.obtain(t, t + dt, action, 1, new MotionEvent.PointerProperties[] { p },
                    new MotionEvent.PointerCoords[] { c }, 0, 0, 1, 1, 0, 0, 0, 0);
        }
    }
}
