/*
 * Each repeat tick while held inserts one space character element, in the current font, into the
 * note.
 */
package my.talnodor;

import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class SpaceRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	SpaceRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	protected void onRepeat() {
		talnodor.note.insertElement(new CharElement(talnodor.note, ' ', talnodor.getCurrentFont()));
	}
}
