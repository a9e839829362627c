/*
 * Accepts an entry that is either a note file or a notebook directory.
 */
package my.talnodor.paper;

import java.io.File;
import java.io.FileFilter;

public class NotebookEntryFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return NoteFileFilter.isNoteFile(pathname) || NotebookDirFilter.isNotebookDir(pathname);
	}

}
