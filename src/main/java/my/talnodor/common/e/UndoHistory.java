/*
 * Keeps a linear undo history. position counts the events currently applied, entries past it can
 * be redone, and every effective change notifies the optional listener.
 */
package my.talnodor.common.e;

import java.util.ArrayList;

public class UndoHistory {
    private ArrayList<NoteEvent> history = new ArrayList<NoteEvent>();
    private int position = 0;
    private NoteListener listener;

    public UndoHistory(NoteListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) listener.onChanged();
    }

    public void undo() {
        if (getPosition() > 0) {
            // The event just before position is the last one applied, so the decrement comes
            // first.
            position--;
            history.get(position).undo();
            notifyListener();
        }
    }

    public void record(NoteEvent event) {
        // Recording drops everything redoable: with 3 events at position 1, two are removed before
        // the new one is added.
        history.subList(position, history.size()).clear();
        history.add(event);
        position++;
        notifyListener();
    }

    public void redo() {
        if (getRedoCount() > 0) {
            // The event at position is the one undone most recently.
            history.get(position).redo();
            position++;
            notifyListener();
        }
    }

    public int getPosition() {
        return position;
    }

    public int getRedoCount() {
        return history.size() - position;
    }
}
