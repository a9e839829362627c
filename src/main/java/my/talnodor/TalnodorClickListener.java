/*
 * Click handler that toggles the given Talnodor's action bar, but only while its whiteboard is not
 * in writing mode.
 */
package my.talnodor;

import android.view.View;

class TalnodorClickListener implements View.OnClickListener {
	
	final Talnodor talnodor;
	TalnodorClickListener(final Talnodor context) { talnodor = context; }
	
	@Override
	public void onClick(View v) {
		
        if (!talnodor.whiteboard.isWritingMode())
        	talnodor.toggleActionBar();
        
	}
}
