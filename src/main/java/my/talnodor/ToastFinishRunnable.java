package my.talnodor;

import android.widget.Toast;

/**
 * Shows a long toast with the modifyDuringLoadingPleaseTryAgain message, then finishes the
 * observer's activity; NoteFileObserver posts it to the UI handler.
 */
class ToastFinishRunnable implements Runnable {
    final NoteFileObserver observer;

    ToastFinishRunnable(NoteFileObserver observer) {
        this.observer=observer;
    }

    @Override
    public void run() {
        Toast.makeText(observer.activity,
                StringResIds.modifyDuringLoadingPleaseTryAgain,
                Toast.LENGTH_LONG)
                .show();
        observer.activity.finish();
    }
}
