/*
 * Loads the note named by the activity's intent on a background thread, then acts on the result on
 * the UI thread. When loading succeeds, loadContent binds the note to the note view, turns on
 * editing and returns the note's full text. A null result means no note was loaded, and
 * showContent then closes the activity instead of revealing the note.
 */
package my.talnodor;

import android.os.AsyncTask;
import android.view.View;

class LoadTextTask extends AsyncTask<Void, Void, CharSequence> {
    final Talnodor activity;

    LoadTextTask(Talnodor activity) {
        this.activity = activity;
    }

    @Override
    protected CharSequence doInBackground(Void... params) {
        return loadContent(params);
    }

    protected CharSequence loadContent(Void... params) {
        CharSequence content=null;
        if (Talnodor.loadNoteFromIntent(activity,
                activity.getIntent())) {
            activity.note.setTextView(activity.noteView);
            activity.note.setEditing(true);
            content=activity.note.getAllText();
        }
        return content;
    }

    @Override
    protected void onPostExecute(CharSequence result) {
        showContent(result);
    }

    protected void showContent(CharSequence content) {
        // The activity may have finished or dropped its loaded note while loading ran, so the
        // result is discarded then.
        if (activity.isFinishing()
                || activity.note==null && content!=null)
            return;
        if (content!=null) {
            Talnodor.showLoadedNote(activity, content);

            // Swaps the progress indicator for the top bar and the note's scroll view once the
            // loaded text is on screen.
            View progress=activity.findViewById(Id.progress);
            progress.setVisibility(View.GONE);
            View top=activity.findViewById(Id.top);
            top.setVisibility(View.VISIBLE);
            activity.noteScrollView.setVisibility(View.VISIBLE);
        } else {
            // Null content means loadNoteFromIntent reported failure, so the activity is closed
            // through superFinish.
            activity.superFinish();
        }
    }
}
