/*
 * A File for a note whose companion attachment folder and .info file follow it when it is copied,
 * deleted or renamed. Companion paths are derived from the note path, so the source and
 * destination pairs are computed the same way and matched by position. Each operation on
 * companions runs only after the main file's own operation.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import my.talnodor.common.io.MyFile;
import my.talnodor.newnote.noteelem.AttachElement;

public class NoteFile extends File {

	private static final long serialVersionUID = -3919375164003500426L;

	FileOperation delOp = new DeleteOperation(this);

	FileOperation copyOp = new CopyOperation(this);

	FileOperation renameOp = new RenameOperation(this);

	public NoteFile(File copy) {
		this(copy.getAbsolutePath());
	}

	public NoteFile(File dir, String name) {
		super(dir, name);
	}

	public NoteFile(String path) {
		super(path);
	}


	public NoteFile(String dirPath, String name) {
		super(dirPath, name);
	}


	public NoteFile(URI uri) {
		super(uri);
	}
	
	/**
	 * Skips companions that do not exist. The result is the AND of the operations applied, and
	 * true when none exist. With a null param, every operation gets a null destination.
	 */
	private boolean applyToFiles(FileOperation op, File file, File param) {
		boolean result = true;
		File[] files = relatedFiles(file);
		// Both arrays hold the attachment folder then the info file, so index i pairs each source
		// with its matching destination.
		File[] params = param == null? null : relatedFiles(param);
		for (int i = 0; i < files.length; i++) {
			if (!files[i].exists()) {
				continue;
			}
			result &= op.apply(files[i], params == null?null:params[i]);
		}
		return result;
	}

	private static File[] relatedFiles(File noteFile) {
		File atts = new File(
				AttachElement.getFolderFor(noteFile.getAbsolutePath()));
		File info = NoteInfoStore.infoFileOf(noteFile);
		return new File[] { atts, info };
	}

	public void copyTo(File dest) throws IOException {
		// Only the main copy can throw; companion copy failures are ignored.
		MyFile.copyFile(this, dest);
		applyToFiles(copyOp , this, dest);
	}

	@Override
	public boolean delete() {
		// Companions are removed only when the note file itself was deleted, because &&
		// short-circuits.
		return super.delete() && applyToFiles(delOp, this, null);
	}

	@Override
	public void deleteOnExit() {
		// Files are deleted at exit in reverse order, so a folder's entries go before the folder.
		for (File related : relatedFiles(this)) {
			related.deleteOnExit();
			File[] entries = related.listFiles();
			for (int i = 0; entries != null && i < entries.length; i++)
				entries[i].deleteOnExit();
		}
		super.deleteOnExit();
	}

	@Override
	public boolean renameTo(File dest){
		// Companions are renamed only after the note file's rename succeeds.
		return super.renameTo(dest) && applyToFiles(renameOp , this,  dest);
	}

}
