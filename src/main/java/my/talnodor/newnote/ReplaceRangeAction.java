/*
 * Undoable record of replacing a run of elements at start: redo swaps the removed run for the
 * added list, and undo swaps it back.
 */
package my.talnodor.newnote;

import java.util.List;

import my.talnodor.common.e.NoteEvent;
import my.talnodor.newnote.noteelem.NoteElement;

class ReplaceRangeAction implements NoteEvent {

	int start;

	List<NoteElement> added;

	List<NoteElement> removed;

	final Note2 note;

	public ReplaceRangeAction(Note2 note, int start, List added,
			List removed) {
		this.note = note;
		this.start = start;
		this.added = added;
		this.removed = removed;
	}

	@Override
	public void redo() {
		// The end index comes from the removed run's length; for example, start 3 with two removed
		// calls replaceElements(3, 5, added).
		note.replaceElements(start, start + removed.size(), added);
	}

	@Override
	public void undo() {
		// The added run now occupies the range, so its length sets the end index.
		note.replaceElements(start, start + added.size(), removed);
	}
}
