package my.talnodor.command;

import my.talnodor.common.e.NoteEvent;

/**
 * An action on a note; one that changed the note is recorded for undo.
 */
public abstract class Command implements NoteEvent {
	/** @return whether the note changed */
	public abstract boolean execute();
}
