package my.talnodor;

import android.view.View;

import my.talnodor.view.ViewCheckListener;

/*package*/ class OverlayPenModeListener implements ViewCheckListener {
	final Talnodor talnodor;
	
	OverlayPenModeListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	/**
	 * A checked (overflowing) view shows the whiteboard's move hand.
	 */
	@Override
	public void onViewCheckChanged(View view, boolean isChecked) {
		talnodor.whiteboard.setMoveHandShown(isChecked);
	}
}
