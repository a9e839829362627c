/*
 * Returns the whiteboard overlay to StandBy; the overlay posts this one second after entering
 * WaitingForWrite.
 */
package my.talnodor.view;

class StandByRunnable implements Runnable {
	final WhiteboardOverlayView overlay;

	StandByRunnable(WhiteboardOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.setMode(WhiteboardOverlayView.Mode.StandBy);
	}
}
