/*
 * Saves the current note off the main thread, then back on it stops element listening and shows
 * the save error dialog if the save failed. Saving is skipped when the activity is finishing or
 * the task is cancelled, and any throwable counts as a failed save.
 */
package my.talnodor;

import my.talnodor.common.concurrent.AsyncTask;

/*package*/ class SaveNoteTask extends AsyncTask<Void, Void, Boolean> {
	final Talnodor talnodor;
	
	SaveNoteTask(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean wasSaved = false;
		try {
			if (!talnodor.isFinishing() && !isCancelled()) {
				wasSaved = talnodor.saveIfNeeded();
			}
		} catch (Throwable t) {
			wasSaved = false;
		}
		return wasSaved;
	}
	
	@Override
	protected void onPostExecute(Boolean wasSaved) {
		try {
			if (!talnodor.isFinishing() && !wasSaved.booleanValue() && !isCancelled()) {
				talnodor.setElemListening(false);
				talnodor.showSaveErrorDialog();
			}
			super.onPostExecute(wasSaved);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
