package my.talnodor.common;

import android.graphics.Bitmap;

import my.talnodor.Note;
import my.talnodor.NoteElem;

public class BitmapRecycler {
	/** Frees the background and handwritten bitmaps of an old-format note. */
	public static void recycleNote(Note note) {
		recycle(note.m_background);
		for (NoteElem elem : note.m_note_elems) {
			if (elem.m_elem_type == NoteElem.ElemType.HANDWRITTEN) recycle(elem.getBitmap());
		}
	}

	private static void recycle(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so the same note may be passed more than
		// once.
		if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
	}
}
