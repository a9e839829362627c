/*
 * Maps hardware delete and enter keys onto the note, consuming them, and leaves every other key to
 * default handling.
 */
package my.talnodor;

import android.view.KeyEvent;
import android.view.View;

/*package*/ class KeyNavigationListener implements View.OnKeyListener {
	final Talnodor talnodor;
	
	KeyNavigationListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Up events are ignored so each press acts once.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			talnodor.note.deleteBackward();
			return true;
		case KeyEvent.KEYCODE_ENTER:
			talnodor.note.insertNewline();
			return true;
		default:
			return false;
		}
	}
}
