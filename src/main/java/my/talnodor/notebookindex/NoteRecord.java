package my.talnodor.notebookindex;

import my.talnodor.newnote.Note2;

public class NoteRecord 
{
	public NoteRecord(String fileName, long created, long modified,
			String typed, String[] labels) {
		this.fileName = fileName;
		this.created = created;
		this.modified = modified;
		this.typed = typed;
		this.labels = labels;
	}
	
	public NoteRecord(Note2 note)
	{
		// Field order is file name, created time, modified time, plain text, then labels.
		this(note.needsRebuild(), note.initCommands().getTime(), 
				note.getPayload().getTime(), 
				note.getPlainText(), note.getFont());

	}
	
	
	String fileName;
	long created;
	long modified;
	String typed;
	String[] labels;
	
	
}
