/*
 * Checked exception signalling that a note could not be loaded.
 */
package my.talnodor.newnote;

public class NoteLoadError extends Exception {

	private static final long serialVersionUID = 466276998347665868L;

}
