/*
 * File operation that deletes a related file or folder recursively; the destination argument is
 * ignored.
 */
package my.talnodor.newnote;

import java.io.File;

import my.talnodor.common.io.FileUtils;

class DeleteOperation implements FileOperation {
	
	final NoteFile file;

	DeleteOperation(NoteFile note) {
		this.file = note;
	} 
	
	@Override
	public boolean apply(File file, File dest) {
		return FileUtils.deleteRecursively(file);
	}

}
