package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class BackspaceRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	BackspaceRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held deletes the selection or the element before the cursor, like erase.
	 */
	@Override
	public void onRepeat() {
		talnodor.note.deleteBackward();
	}
}
