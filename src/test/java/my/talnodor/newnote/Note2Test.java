/*
 * Robolectric tests of the Note2 note model. The first test builds a note with two styled
 * characters, a trace, an image and a photo, then saves, reloads and compares each element's block
 * bytes with those recorded before saving. The undo tests check the history after text
 * replacements and after a font command that is entered into the history by notifyEvent. A legacy
 * note written with Java serialization is opened and checked for conversion to the versioned block
 * format. Notes live in a notes folder under the app files dir, and nothing is written there until
 * save.
 */
package my.talnodor.newnote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import my.talnodor.Note;
import my.talnodor.NoteElem;
import my.talnodor.TraceElement;
import my.talnodor.command.FontCommand;
import my.talnodor.common.b.Point3;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.noteelem.AttachElement;
import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.ImageElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.newnote.noteelem.PhotoElement;
import my.talnodor.text.style.Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The note model: block file save and load, undo history, old-format conversion. */
@RunWith(RobolectricTestRunner.class)
public class Note2Test {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "notes");
        dir.mkdirs();
    }

    /**
     * renameTo only gives the note its path; no file exists until save.
     */
    private Note2 newNote(String name) {
        Note2 note = new Note2(app);
        note.renameTo(new File(dir, name + ".note").getPath());
        return note;
    }

    /**
     * A small solid-colour bitmap, enough to tell images apart after a round trip.
     */
    private static Bitmap bitmap(int color) {
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void noteSurvivesSaveAndLoad() throws Exception {
        Note2 note = newNote("full");
        Font red = new Font();
        red.setForeground(Color.RED);
        red.setBold(true);
        red.setSize(30);
        Font blue = new Font();
        blue.setForeground(Color.BLUE);
        blue.setItalic(true);
        note.appendElement(new CharElement(note, 'H', red));
        note.appendElement(new CharElement(note, 'é', blue));
        Trace trace = new Trace();
        Stroke stroke = new Stroke();
        // Each write point has a position with a third value and a time; two points give the
        // stroke a real segment.
        stroke.addWritePoint(new Point3(1, 2, 0.5f), 0);
        stroke.addWritePoint(new Point3(30, 40, 1.5f), 20);
        trace.add(stroke);
        note.appendElement(new TraceElement(note, trace, blue, true, false));
        note.appendElement(new ImageElement(note, bitmap(Color.GREEN)));
        // The photo starts as a png outside the note's attachment folder, so saving must copy it
        // in.
        File photoSource = new File(app.getFilesDir(), "camera.png");
        FileOutputStream out = new FileOutputStream(photoSource);
        bitmap(Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        note.appendElement(new PhotoElement(note, photoSource.getPath()));
        note.setKeywords(new String[] {"work", "ideas"});
        // Block bytes are recorded before saving, so the reload check covers both the save and the
        // load of every element.
        List<byte[]> blocks = new ArrayList<byte[]>();
        for (NoteElement e : note.getElements()) blocks.add(e.toBlock().toByte());
        note.save();
        // Copies the photo into the note's attachment folder, where the reloaded payload is
        // expected to point.
        note.saveAttachments();

        // The constructor with a path loads the saved file.
        Note2 loaded = new Note2(app, note.getPath());
        List<NoteElement> elements = loaded.getElements();
        assertEquals(5, elements.size());
        assertEquals('H', elements.get(0).getPlaceholder());
        assertEquals('é', elements.get(1).getPlaceholder());
        Font f0 = elements.get(0).getFont(), f1 = elements.get(1).getFont();
        assertEquals(Color.RED, f0.getForeground());
        assertTrue(f0.isBold());
        assertEquals(30, f0.getSize(), 0);
        assertEquals(Color.BLUE, f1.getForeground());
        assertTrue(f1.isItalic());
        assertFalse(f1.isBold());
        assertTrue(elements.get(2) instanceof TraceElement);
        assertTrue(elements.get(3) instanceof ImageElement);
        assertTrue(elements.get(4) instanceof PhotoElement);
        for (int i = 0; i < blocks.size(); i++) {
            assertArrayEquals("element " + i, blocks.get(i), elements.get(i).toBlock().toByte());
        }
        String photo = ((PhotoElement) elements.get(4)).getPayload();
        // getFolderFor returns the folder with a trailing slash, so one is added to getParent for
        // the comparison.
        assertEquals(AttachElement.getFolderFor(note.getPath()), new File(photo).getParent() + "/");
        assertTrue(new File(photo).exists());
        assertArrayEquals(new String[] {"work", "ideas"}, loaded.getKeywords());
        assertEquals(note.getCreatedDate(), loaded.getCreatedDate());
        // Each of the five elements counts as one character, including the trace, image and photo.
        assertEquals(5, loaded.getAllText().length());
    }

    @Test
    public void editIsUndoneAndRedone() {
        Note2 note = newNote("undo");
        note.replaceText(0, 0, "abc");
        // Replaces the range from 1 up to 2, the "b", with "XY", which turns "abc" into "aXYc".
        note.replaceText(1, 2, "XY");
        assertEquals("aXYc", note.getPlainText());
        note.undo();
        assertEquals("abc", note.getPlainText());
        // Undoing the second edit leaves one step to redo, and redoing it gives two steps to undo
        // again.
        assertEquals(1, note.getRedoCount());
        note.redo();
        assertEquals("aXYc", note.getPlainText());
        assertEquals(2, note.getUndoCount());
    }

    @Test
    public void fontCommandIsUndone() {
        Note2 note = newNote("font");
        note.replaceText(0, 0, "ab");
        Font red = new Font();
        red.setForeground(Color.RED);
        int before = note.getElements().get(0).getFont().getForeground();
        FontCommand command = new FontCommand(note, 0, 1, red, Font.Field.foreground);
        // Executing the command only changes the font; notifyEvent is what records it so that undo
        // can revert it.
        assertTrue(command.execute());
        note.notifyEvent(command);
        assertEquals(Color.RED, note.getElements().get(0).getFont().getForeground());
        note.undo();
        assertEquals(before, note.getElements().get(0).getFont().getForeground());
        // With element 0 back on its original font, applying element 1's own foreground to both
        // elements makes execute return false.
        assertFalse(new FontCommand(note, 0, 2, note.getElements().get(1).getFont(), Font.Field.foreground).execute());
    }

    @Test
    public void oldFormatNoteOpensConverted() throws Exception {
        ArrayList<NoteElem> elems = new ArrayList<NoteElem>();
        elems.add(new NoteElem('h'));
        elems.add(new NoteElem('i'));
        File file = new File(dir, "old.note");
        // Writes a legacy note with Java serialization, the format Note2 converts on open.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(new Note(elems));
        out.close();

        // Opening the legacy file converts it, keeps its text and rewrites the file in the new
        // format.
        Note2 note = new Note2(app, file.getPath());
        assertEquals("hi", note.getPlainText());
        byte[] head = new byte[18];
        FileInputStream in = new FileInputStream(file);
        in.read(head);
        in.close();
        // The rewritten file begins with the 18-byte ASCII header "Talnodor note v1.0".
        assertEquals("Talnodor note v1.0", new String(head, "UTF-8"));
    }
}
