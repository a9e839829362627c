/*
 * Holds the loaded form of one index path: a Note2 preview for a file or a NotebookCover for a
 * directory, with state telling which one is set. load chooses between them from the file system,
 * and reset releases both and returns to STATE_NONE. getNote reloads the note whenever the file
 * was modified at or after the time it was loaded, so callers get fresh content without reloading
 * it themselves.
 */
package my.talnodor.notebookindex;

import android.content.Context;

import java.io.File;

import my.talnodor.IntegerIds;
import my.talnodor.cover.NotebookCover;
import my.talnodor.newnote.NoteLoadError;
import my.talnodor.newnote.Note2;

/**
 * A structure that holds either a NotebookCover or a Note2
 *
 */
public class IndexEntry
{
	private String path;
	private Note2 note;
	private NotebookCover folder;
	private long loadedAt;
	

	private int state = STATE_NONE;

	public synchronized int getState()
	{
		return state;
	}
	
	/**
	 * Will call the load according to the 
	 * current state type of the file
	 * @param context
	 * @param thatPath
	 * @throws NoteLoadError
	 */
	public synchronized void load(Context context, String thatPath) throws NoteLoadError
	{
		File file = new File(thatPath);
		if(file.isDirectory())
			loadFolder(file);
		else
			loadNote(context, file);
	}
	
	private synchronized void loadNote(Context context, File thatPath) throws NoteLoadError
	{
		this.path = thatPath.getAbsolutePath();
		
		// Passes the previewLoadElemCount resource value to Note2 as its element limit.
		int maxElements = context.getResources().getInteger(IntegerIds.previewLoadElemCount);
		note = new Note2(context, path, maxElements);
		state = STATE_FILE;
		// Taken after the note is built; getNote compares the file's lastModified against this
		// stamp.
		loadedAt = System.currentTimeMillis();
	}
	
	private synchronized void loadFolder(File thatPath)
	{
		folder = new NotebookCover(thatPath);
		path = thatPath.getAbsolutePath();
		state = STATE_DIR;
	}
	
	private synchronized void releaseNote()
	{
		if(note != null)
		{
			note.refreshElements();
			note = null;
		}
	}
	
	private synchronized void releaseFolder()
	{
		if(folder != null)
		{
			folder.recycle();
			folder = null;
		}
	}

	/**
	 * The entry must be in the file state, because note is dereferenced. The >= check means a
	 * change in the same millisecond as the load still triggers a reload, which replaces note and
	 * restamps loadedAt.
	 */
	public synchronized Note2 getNote()	throws NoteLoadError 
	{
		
		File file = new File(note.getPath());
		long modified = file.lastModified();


		// reload when the file changed since it was loaded
		if(modified >= loadedAt)
		{
			loadNote(note.getContext(), file);			
		}
		return note;
	}

	public synchronized NotebookCover getFolder()
	{
		return folder;
	}
	
	public synchronized void reset()
	{
		state = STATE_NONE;
		// Both releases are null-checked, so reset works on an entry in any state, including
		// STATE_NONE.
		releaseNote();
		releaseFolder();
		path = null;			
	}

	public String getPath() 
	{

		return path;
	}

	
	public static final int STATE_NONE = 0;
	
	public static final int STATE_FILE = 1;
	
	public static final int STATE_DIR = 2;


}
