/*
 * Carries non-text elements across a copy and paste. rememberObjects queues, in order, the
 * elements in a range whose placeholder is the object replacement character. createElements,
 * called within one second, hands those elements back for each such character in the pasted text.
 * Every other character, and any placeholder after the timeout or once the queue is empty, becomes
 * a plain character element in the given font.
 */
package my.talnodor.newnote;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.style.Font;

public class ObjectPlaceholderCache {

	private Queue<NoteElement> pendingObjects = new LinkedList<NoteElement>();

	private long lastRecordTime;

	private boolean isTimedOut() {
		// More than 1000 ms since the last rememberObjects; before the first call lastRecordTime
		// is 0, so this counts as timed out.
		return System.currentTimeMillis() - lastRecordTime > 1000;
	}


	public List<NoteElement> createElements(Note2 note, CharSequence copy,
			int start, int end , Font font) {

		// object replacement character
		char placeholder = '\ufffc';
		boolean timedOut = isTimedOut();
		
		List<NoteElement> list = new LinkedList();
		
		for (int i = start; i < end; i++) {
			char ch = copy.charAt(i);
			// Consumes the queue front to back, so the n-th placeholder gets the n-th remembered
			// object.
			boolean copied = ch == placeholder && !timedOut && !pendingObjects.isEmpty();
			NoteElement elem = copied ? pendingObjects.remove() : new CharElement(note, ch, font);
			list.add(elem);
		}
		return list;
	}

	public void rememberObjects(Note2 note, int start, int end ) {
		// Drops objects left over from an earlier copy.
		pendingObjects.clear();
		char placeholder = '\ufffc';
		for (int i = start; i < end; i++) {
			NoteElement elem = note.getElements().get(i);
			if (elem.getPlaceholder() == placeholder) {
				pendingObjects.add(elem);
				}
		}
		lastRecordTime = System.currentTimeMillis();
	}

}
