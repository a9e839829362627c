/*
 * Turns note edits into a debounced auto-save. Each change to elements, tags, line colour or
 * background reschedules the activity's autoSaveTask one second ahead. A burst of edits therefore
 * produces a single save, once a second has passed without another change. Changes to the created
 * and modified dates schedule nothing.
 */
package my.talnodor;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

import my.talnodor.newnote.NoteChangeListener;
import my.talnodor.newnote.noteelem.NoteElement;

class TalnodorEditorListener implements NoteChangeListener {
    final Talnodor activity;

    TalnodorEditorListener(Talnodor activity) {
        this.activity=activity;
    }

    private void scheduleUpdate() {
        // Remove and re-post run under the scheduler's lock, so two callers cannot both post and
        // leave two saves pending.
        synchronized (activity.autoSaveScheduler) {
            activity.autoSaveScheduler.removeCallbacks(activity.autoSaveTask);
            // Example: edits at 0 ms and 600 ms leave one save, due at 1600 ms.
            activity.autoSaveScheduler.postDelayed(activity.autoSaveTask,
                    1000L);
        }        
    }

    @Override
    public void onElementsChanged(List<NoteElement> elems,
            int start, int count, int after) {
        scheduleUpdate();
    }

    @Override
    public void onTagsChanged(String[] tags) {
        scheduleUpdate();
    }

    @Override
    public void onLineColorChanged(int color) {
        scheduleUpdate();
    }

    @Override
    public void onBackgroundChanged(byte[] png,
            Drawable background) {
        scheduleUpdate();
    }

    @Override
    public void onCreatedChanged(Date oldDate,
            Date newDate) {
        // don't need to update for created date
    }

    @Override
    public void onModifiedChanged(Date oldDate,
            Date newDate) {
        // don't need to update for modified date
    }
}
