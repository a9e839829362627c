package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class EraseRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	EraseRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held deletes the selection or the element before the cursor.
	 */
	@Override
	public void onRepeat() {
		talnodor.note.deleteBackward();
	}
}
