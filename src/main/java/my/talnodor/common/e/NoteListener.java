/*
 * Told by UndoHistory whenever a record, undo or redo changes it.
 */
package my.talnodor.common.e;

public interface NoteListener {
    void onChanged();
}
