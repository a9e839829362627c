/*
 * Orders File objects by name alone using NotebookList's shared natural comparator. The raw
 * compare casts both arguments, so non-File arguments throw ClassCastException.
 */
package my.talnodor.paper;

import java.io.File;
import java.util.Comparator;

/** Comparator to sort by file name
 */
class FileNameComparator implements Comparator {
	final NotebookList owner;
	
	FileNameComparator(NotebookList notebookList) {
		owner = notebookList;
	}
	
	public int compareNames(File f1, File f2) {
		String name2 = f2.getName();
		String name1 = f1.getName();
		return NotebookList.nameComparator.compare(name1, name2);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNames((File) lhs, (File) rhs);
	}
}
