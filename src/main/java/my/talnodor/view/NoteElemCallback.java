package my.talnodor.view;

import my.talnodor.newnote.noteelem.AttachCopyException;

/**
 * Asks whether text or a start/end range may be attached or copied; range checks may throw.
 */
public interface NoteElemCallback {
  boolean canAttachText(final String text);
  boolean canAttachRange(final int start, final int end) throws AttachCopyException;
  boolean canCopyRange(final int start, final int end) throws AttachCopyException;
}
