/*
 * A recorded change that UndoHistory can reverse and then reapply.
 */
package my.talnodor.common.e;

public interface NoteEvent {
    void undo();
    void redo();
}
