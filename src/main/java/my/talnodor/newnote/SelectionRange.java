/*
 * Reports the left and right bounds of a current selection.
 */
package my.talnodor.newnote;

public interface SelectionRange {

	int getSelectionLeft();

	int getSelectionRight();

}
