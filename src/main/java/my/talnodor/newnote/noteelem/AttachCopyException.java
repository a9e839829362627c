/*
 * Signals that an attachment file could not be copied into a note's folder.
 */
package my.talnodor.newnote.noteelem;

import java.io.IOException;

public class AttachCopyException extends IOException {

	private static final long serialVersionUID = 2150586674184481583L;

}
