package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class BackspaceRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	BackspaceRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held removes the trailing indent, like erase.
	 */
	@Override
	public void onRepeat() {
		talnodor.note.removeTrailingIndent();
	}
}
