package my.talnodor.view;

import my.talnodor.newnote.noteelem.AttachCopyException;

/**
 * Pastes text, or copies or cuts a start/end range; each returns whether it succeeded, and the
 * range calls may throw.
 */
public interface NoteElemCallback {
  boolean pasteText(final String text);
  boolean copyRange(final int start, final int end) throws AttachCopyException;
  boolean cutRange(final int start, final int end) throws AttachCopyException;
}
