package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

/*package*/ class FontRepeatListener extends HoldRepeatListener {
	final Talnodor talnodor;
	
	FontRepeatListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * Each repeat tick while held applies the font again.
	 */
	@Override 
	protected void onRepeat() {
		talnodor.note.indentNewLine(talnodor.getCurrentFont());
	}
}
