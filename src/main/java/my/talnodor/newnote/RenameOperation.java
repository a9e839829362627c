/*
 * File operation that renames a related file to its matching destination and returns the rename
 * result.
 */
package my.talnodor.newnote;

import java.io.File;

class RenameOperation implements FileOperation {
	
	final NoteFile file;

	RenameOperation(NoteFile note) {
		this.file = note;
	}
	
	@Override
	public boolean apply(File file, File dest) {
		return file.renameTo(dest);
	}
}
