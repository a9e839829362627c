package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class EnterRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	EnterRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held inserts a new line indented like the current one.
	 */
	@Override 
	protected void onRepeat() {
		talnodor.note.indentNewLine(talnodor.getCurrentFont());
	}
}
