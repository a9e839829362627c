/*
 * Watches the note's path. On any event with the MODIFY bit set it posts a ToastFinishRunnable to
 * the activity's UI handler, because FileObserver callbacks arrive off the UI thread.
 */
package my.talnodor;

import android.os.FileObserver;

class NoteFileObserver extends FileObserver {
    final Talnodor activity;

    NoteFileObserver(Talnodor activity, String path) {
        super(path);
        this.activity=activity;
    }

    @Override
    public void onEvent(int event, String path) {
        if ((event&FileObserver.MODIFY)!=0) {
            activity.uiHandler.post(new ToastFinishRunnable(this));
        }
    }
}
