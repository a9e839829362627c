/*
 * Named holder of a note's raw content bytes, which can be read and replaced.
 */
package my.talnodor.newnote;

public interface NoteContentSource {

	void setPayload(byte[] content);

	byte[] getPayload();

	String getName();
}
