/*
 * Autosave callback: when the editor is active, it saves the note in the background, unless the
 * whiteboard is mid-write, in which case it retries one second later.
 */
package my.talnodor;

import my.talnodor.view.WhiteboardOverlayView.Mode;

/*package*/ class AutoSaveRunnable implements Runnable {
	final Talnodor talnodor;
	
	AutoSaveRunnable(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void run() {
		synchronized (talnodor.handler) {
			if (talnodor.editorActive) {
    			if (talnodor.whiteboard.getMode() == Mode.WritingMode || talnodor.whiteboard.getMode() == Mode.WaitingForWrite) {
    				// Removing first keeps only one retry pending.
    				talnodor.handler.removeCallbacks(talnodor.autoSaveTask);
    				talnodor.handler.postDelayed(talnodor.autoSaveTask, 1000);
    			} else {
    				new SaveNoteTask(talnodor).execute();
    			}
        	}
		}
	}
}
