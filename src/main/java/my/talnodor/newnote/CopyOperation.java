/*
 * File operation that copies one related file to its destination, reporting an I/O failure as
 * false instead of throwing.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.IOException;

import my.talnodor.common.io.MyFile;

class CopyOperation implements FileOperation {
	
	final NoteFile file;

	CopyOperation(NoteFile note) {
		this.file = note;
	}

	@Override
	public boolean apply(File file, File dest) {
		try {
			MyFile.copy(file, dest);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

}
