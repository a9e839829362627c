/*
 * Checked exception raised when a note file cannot be converted.
 */
package my.talnodor.newnote;

public class ConvertError extends Exception{
	private static final long serialVersionUID = -7975210720019694462L;

	public ConvertError(String string) {
    	super(string);
    }
}
