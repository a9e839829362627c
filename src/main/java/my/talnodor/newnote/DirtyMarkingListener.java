/*
 * Note change listener that reacts to every kind of change in the same way: it sets the note's
 * blockStale flag. The arguments each callback receives are ignored. Nothing in this class clears
 * the flag again.
 */
package my.talnodor.newnote;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

import my.talnodor.newnote.noteelem.NoteElement;

class DirtyMarkingListener implements NoteChangeListener {
	
	/**
	 * The note whose flag every callback sets.
	 */
	final Note2 note;

	DirtyMarkingListener(Note2 note) {
		this.note = note;
	}
	
	@Override
	public void onLineColorChanged(int color) {
		note.blockStale = true;
	}


	@Override
	public void onCreatedChanged(Date oldDate, Date created_date) {
		note.blockStale = true;
	}

	@Override
	public void onElementsChanged(List<NoteElement> elements, int left,
			int deleted, int inserted) {
		note.blockStale = true;
	}

	@Override
	public void onBackgroundChanged(byte[] png,
			Drawable background) {
		note.blockStale = true;
	}

	@Override
	public void onTagsChanged(String[] strings) {
		note.blockStale = true;
		
	}

	@Override
	public void onModifiedChanged(Date oldDate, Date modified_date) {
		note.blockStale = true;
	}


}
