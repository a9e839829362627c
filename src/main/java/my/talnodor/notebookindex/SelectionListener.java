/*
 * Told about the adapter's own checked-title set, not a copy, after each selection change.
 */
package my.talnodor.notebookindex;

import java.util.Set;

public interface SelectionListener
{
	void onSelectionChanged( Set<String> checkedIds );
}
