/*
 * Converts an old serialized Note file into the Note2 format. loadNote deserializes the file with
 * Java object streams; if reading fails it falls back to an empty Note and moves the unreadable
 * file aside. buildDocument copies handwritten elements as images and typed elements as
 * characters, along with the dates and background. convertFileFormat saves the result, recycles
 * the old note's bitmaps, and rethrows any failure as ConvertError.
 */
package my.talnodor.newnote;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import my.talnodor.Note;
import my.talnodor.NoteElem;
import my.talnodor.common.BitmapRecycler;
import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.ImageElement;
import my.talnodor.paper.Storage;

public class NoteConverter {


	private static Note loadNote(String path) {
		File notePath = new File(path);
		Note note = new Note();
		if (notePath.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(notePath);
				ObjectInputStream ois;
				ois = new ObjectInputStream(fis);
				note = (Note) ois.readObject();
				ois.close();
			} catch (Exception e) {
				Log.e("talnodor", "" + e);
				boolean result = false;
				// Tries .broken.bak0 through .broken.bak200 and stops at the first rename that
				// succeeds; if all 201 attempts fail, the file stays where it is.
				for (int i = 0; (!result && i <= 200); i++) {
					result = notePath.renameTo(new File(path + ".broken.bak"
							+ i));
				}
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}

		}
		// A missing or unreadable file yields a Note with no background, so a blank bitmap is
		// created; running out of memory leaves it null.
		if (note.m_background == null) {
			try {
				note.m_background = Storage.createBlankBitmap();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return note;
	}

	private static Note2 buildDocument(Context context, Note note, String title) {
		Note2 doc = new Note2(context);
		// The title is the full source path.
		doc.renameTo(title);
		for (NoteElem elem : note.m_note_elems) {
			// Element types other than handwritten and typed are skipped.
			switch (elem.m_elem_type) {
			case HANDWRITTEN:
				doc.appendElement(new ImageElement(doc, elem.getBitmap()));
				break;
			case TYPED:
				doc.appendElement(new CharElement(doc, elem.getChar()));
				break;
			}
		}
		doc.setCreatedDate(note.m_created_date);
		doc.setModifiedDate(note.m_last_modified_date);
		doc.setBackground(note.m_background);
		return doc;
	}

	public static void convertFileFormat(Context context, String path)
			throws ConvertError {
		Note note;
		Note2 doc;
		try {
			Log.v("NewNote", "from Compatible.convertFileFormat: open file:"
					+ path);
			note = loadNote(path);
			doc = buildDocument(context, note, path);
			doc.save();
			BitmapRecycler.recycleNote(note);
		} catch (Exception e) {
			throw new ConvertError("error converting: " + path);
		}

	}

}
