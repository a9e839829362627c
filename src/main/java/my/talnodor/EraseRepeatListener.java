package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class EraseRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	EraseRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held removes the trailing indent.
	 */
	@Override
	public void onRepeat() {
		talnodor.note.removeTrailingIndent();
	}
}
