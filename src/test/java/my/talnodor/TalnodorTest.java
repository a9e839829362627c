package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import my.talnodor.common.io.FileUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.paper.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The editor started by the intent the index and the widgets use, on notes made here. */
@RunWith(RobolectricTestRunner.class)
public class TalnodorTest {
    private Application app;
    private File folder;
    private ActivityController<Talnodor> controller;
    private Talnodor editor;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        new File(Storage.hiddenPath).mkdirs();
        folder = new File(Storage.rootPath, "Work");
        folder.mkdirs();
    }

    private File note(String name, String text) throws Exception {
        File file = new File(folder, name + ".note");
        Note2 note = new Note2(app);
        note.renameTo(file.getAbsolutePath());
        note.replaceSelection(text);
        note.save();
        return file;
    }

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
        Intent intent = new Intent(app, Talnodor.class).setData(Uri.fromFile(data));
        controller = Robolectric.buildActivity(Talnodor.class, intent).setup();
        editor = controller.get();
        waitFor(() -> editor.noteScrollView.getVisibility() == View.VISIBLE);
    }

    private void type(CharSequence text) {
        editor.noteView.getText().insert(editor.noteView.getSelectionEnd(), text);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Note2 reload(String path) throws Exception {
        return new Note2(app, path);
    }

    @Test
    public void openShowsTheNoteTextAndTitle() throws Exception {
        open(note("plan", "meet at noon"));
        assertEquals("meet at noon", editor.noteView.getText().toString());
        assertEquals(View.GONE, editor.findViewById(Id.progress).getVisibility());
        assertEquals("plan", ((TextView) editor.getSupportActionBar().getCustomView()).getText().toString());
    }

    @Test
    public void newNoteInFolderIsNamedFromItsFirstLine() throws Exception {
        open(folder);
        assertTrue(editor.useGeneratedName);
        type("Shopping\nmilk");
        editor.finish();
        File saved = new File(folder, "Shopping.note");
        assertTrue(saved.exists());
        assertEquals(1, folder.list((d, n) -> n.endsWith(".note")).length);
        assertEquals("Shopping\nmilk", reload(saved.getPath()).getPlainText());
    }

    @Test
    public void aFinishedTraceBecomesASavedTraceElement() throws Exception {
        File file = note("sketch", "");
        open(file);
        WhiteboardTouch.stroke(editor.whiteboard);
        click(Id.btn_finish_writing);
        waitFor(() -> editor.note.getElements().size() > 0);
        NoteElement first = editor.note.getElements().get(0);
        assertTrue(first instanceof TraceElement);
        // the trace is followed by the automatic spaces
        assertEquals(1 + editor.autoSpaceCount, editor.note.getElements().size());
        editor.finish();
        assertTrue(reload(file.getPath()).getElements().get(0) instanceof TraceElement);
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
        assertTrue(saved.getElements().get(1).getFont().isBold());
        assertFalse(saved.getElements().get(2).getFont().isBold());
    }

    @Test
    public void undoAndRedoFollowTheHistory() throws Exception {
        open(note("undo", ""));
        assertFalse(editor.findViewById(Id.btnUndo).isEnabled());
        type("xy");
        assertTrue(editor.findViewById(Id.btnUndo).isEnabled());
        click(Id.btnUndo);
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
        editor.noteView.setSelection(2);
        click(Id.btnPaste);
        assertEquals("abab", editor.noteView.getText().toString());
        assertEquals("abab", editor.note.getPlainText());
    }

    @Test
    public void aFailedSaveOffersRetryAndDiscard() throws Exception {
        open(folder);
        type("lost");
        FileUtils.deleteRecursively(folder);
        editor.finish();
        assertFalse(editor.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(new File(folder, "lost.note").exists());
    }

    /** A stroke drawn by hand on the overlay, as MotionEvents. */
    static class WhiteboardTouch {
        static void stroke(View v) {
            long t = SystemClock.uptimeMillis();
            float y = v.getHeight() - 60;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
            for (int i = 1; i <= 10; i++)
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 8, y - i * 3, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y - 30, 0));
        }
    }
}
