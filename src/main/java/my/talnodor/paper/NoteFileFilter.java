/*
 * Accepts regular files whose names end in .note; the static check is shared with
 * NotebookEntryFilter.
 */
package my.talnodor.paper;

import java.io.File;
import java.io.FileFilter;

public class NoteFileFilter implements FileFilter {

	public static boolean isNoteFile(File pathname) {
		return pathname.getName().endsWith(".note") && pathname.isFile();
	}

	@Override
	public boolean accept(File pathname) {
		return isNoteFile(pathname);
	}

}
