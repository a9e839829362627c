/*
 * Carries one note_files row and its labels between Note2 and the database. The Note2 constructor
 * takes the path, both dates as epoch milliseconds, the plain text, and the keywords as labels.
 */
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
		this(note.getPath(), note.getCreatedDate().getTime(), 
				note.getModifiedDate().getTime(), 
				note.getPlainText(), note.getKeywords());

	}
	
	
	String fileName;
	long created;
	long modified;
	String typed;
	String[] labels;
	
	
}
