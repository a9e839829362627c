package my.talnodor.newnote;

import java.util.List;

import my.talnodor.common.e.NoteEvent;
import my.talnodor.newnote.noteelem.NoteElement;

/**
 * Undo entry for replacing a range of elements, holding both the removed and the inserted lists.
 */
class ReplaceRangeAction implements NoteEvent {

	int start;

	List<NoteElement> oldItems;

	List<NoteElement> newItems;

	final Note2 note;

	public ReplaceRangeAction(Note2 note, int start, List oldItems,
			List newItems) {
		this.note = note;
		this.start = start;
		this.oldItems = oldItems;
		this.newItems = newItems;
	}

	@Override
	public void redo() {
		// Redo swaps back to oldItems; the two lists are stored the other way round from their
		// names.
		note.replaceElements(start, start + newItems.size(), oldItems);
	}

	@Override
	public void undo() {
		note.replaceElements(start, start + oldItems.size(), newItems);
	}
}
