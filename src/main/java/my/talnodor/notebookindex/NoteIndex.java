/*
 * Keeps a SQLite index of the note files in step with the files on disk. Each note is a note_files
 * row keyed by its absolute path, with created and modified times, its plain text and a trash
 * flag, and its labels sit in the labels table. Every database operation runs under the same lock,
 * takes the shared writable database from IndexDbHelper and closes it in a finally block. Syncing
 * takes two calls in order: findChanges compares indexed names with the Storage listing and stores
 * the differences, then reindex applies them. queryFileNames builds one parameterised SELECT from
 * a SearchCriteria.
 */
package my.talnodor.notebookindex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import my.talnodor.common.ArrayUtils;
import my.talnodor.common.StringArrays;
import my.talnodor.common.StringJoiner;
import my.talnodor.common.e.NaturalStringComparator;
import my.talnodor.common.io.FileUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.paper.Storage;
import my.talnodor.paths.PathPartition;
import my.talnodor.query.QueryExpression;

/**
 * An index of all the notes, kept in a SQL database.
 * 
 * Notes are stored by their absolute file names, so the index 
 * has to be kept in sync with the file system.
 */
public class NoteIndex 
{
	
	/**
	 * Used only for sort mode 2, where results are re-sorted in Java after the query.
	 */
	private static final Comparator<String> shortNameComparator 
		= new NaturalStringComparator();

	
	private static NoteIndex instance = null;

	public static synchronized NoteIndex getInstance(Context context)
	{
		// Built on the application context so the singleton does not keep an activity alive.
		if(instance == null)
			instance = new NoteIndex(context.getApplicationContext());
		return instance;
	}

	private IndexDbHelper dbHelper;
	
	/**
	 * Serialises all database work: each operation closes the shared database when it finishes,
	 * which would otherwise cut off another thread still using it.
	 */
	private Object lock = new Object();
	
	/**
	 * Filled by findChanges and consumed by reindex; both lists are null until findChanges has
	 * run.
	 */
	private ArrayList<String> addedFiles;
	
	private ArrayList<String> removedFiles;

	private NoteIndex(Context context)
	{
		dbHelper = IndexDbHelper.getInstance(context);
		

	}


	public void addNote(Note2 note) 
	{
		NoteRecord record = new NoteRecord(note);
		saveRecord(record);
	}
	

	public void removeNote(String path) 
	{
		deleteNotes(Arrays.asList(new String[] { path}));
	}

	
	/**
	 * Upserts by file name. If the update touches a row the note already exists, so its _id is
	 * read back and its old labels are deleted; otherwise a new row is inserted and its row id is
	 * kept. The labels are then inserted one row each, so the stored labels match the given array.
	 */
	private void writeNote(String fileName, long created,long modified,
			String plainText,String[] labels)
	{
		synchronized (lock) 
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				long noteId;
				String shortName 
					= FileUtils.getFileName(fileName, false);
				
				
				
				ContentValues cv1 = new ContentValues();
				cv1.put("file_name", fileName);
				cv1.put("file_short_name", shortName);
				cv1.put("created", created);
				cv1.put("modified", modified);
				cv1.put("typed", plainText);
				
				QueryExpression notes = exactFileCriteria(fileName);
				
				if(db.update("note_files", cv1, notes.expression, notes.terms) > 0)
				{
					Cursor cursor = db.rawQuery("SELECT _id FROM note_files WHERE " + notes.expression, 
							notes.terms);
					cursor.moveToFirst();
					noteId = cursor.getLong(0);
					cursor.close();
					
					//update labels 
					db.delete("labels", "_fid=?", 
							new String[] {String.valueOf(noteId)});
				}
				else
					noteId = db.insert("note_files", 
						null, cv1);
				for(String label: labels)
				{
					ContentValues cv2 = new ContentValues();
					cv2.put("_fid", noteId);
					cv2.put("label", label);
					db.insert("labels", null, cv2);
				}
			}
			finally
			{
				db.close();
			}
				
		}
	}
	

	/**
	 * Matches the row whose file_name equals the given path exactly.
	 */
	private static QueryExpression exactFileCriteria(String fileName)
	{
		
		StringBuilder sb = new StringBuilder();
		sb.append("file_name=? ");
		QueryExpression ret = new QueryExpression();
		
		ret.expression = sb.toString();
		ret.terms = new String[] {fileName};
		return ret;
	}
	
	/**
	 * Uses the path from withTrailingSeparator followed by %, so LIKE matches file names that
	 * begin with that prefix.
	 */
	private static QueryExpression prefixCriteria(String path)
	{
		String prefix = FileUtils.withTrailingSeparator(path);
		
		String pattern = new StringBuilder().append(prefix)
			.append("%").toString();
		
		return new QueryExpression("file_name LIKE ? ", new String[] {pattern});
	}
	
	private static QueryExpression inCriteria(Collection<String> filter)
	{
		
		// The placeholder list is sized by filter.size() so that it pairs with the terms taken
		// from the same collection.
		String collSlots = StringJoiner.repeat("?", ",", filter.size());	
		QueryExpression ret = new QueryExpression();
		ret.expression =  "file_name IN ("+collSlots+")";
		ret.terms = StringArrays.toArray(filter);
		return ret;
	}
	

	/**
	 * ORs one prefix match per path in filter, selecting notes under any of those paths.
	 */
	private static QueryExpression combinedCriteria(Collection<String> filter)
	{
		QueryExpression criteria = new QueryExpression();
		for(String f: filter)
		{
			QueryExpression ex = prefixCriteria(f);
			criteria = criteria.or(ex);
		}
		return criteria;
	}
	
	/**
	 * Selects label rows whose note has a file_name in the list, through a subquery on note_files;
	 * the terms are those of the inner IN clause.
	 */
	private static QueryExpression noteIdCriteria(Collection<String> noteIds)
	{
		QueryExpression sub = inCriteria(noteIds);
		
		QueryExpression q = new QueryExpression();
		q.expression = "_fid IN (SELECT _id FROM note_files WHERE "
			+sub.expression+")";
		q.terms = sub.terms;
		return q;
	}
	
		
	private void setTrashed(Collection<String> fileNames, boolean trashed)
	{
		synchronized(lock)
		{
			SQLiteDatabase  db = dbHelper.getWritableDatabase();
			try
			{
				ContentValues cv = new ContentValues();
				cv.put("trash", trashed ? 1 : 0);
		
				// Entries in partTrash.others are matched by exact name and entries in matched by
				// path prefix. The two are ORed, so one update sets the flag on single files and
				// on everything under the matched paths.
				PathPartition partTrash = new PathPartition(fileNames);
				QueryExpression filter = inCriteria(partTrash.others);
				filter = filter.or(combinedCriteria(partTrash.matched));
				
				db.update("note_files", cv, filter.expression, 
						filter.terms);
			}
			finally
			{
				db.close();
			}

		}
	}
	
	/**
	 * Lists longer than five are split into sublists of at most five, each handled by a recursive
	 * call; for example, 12 names give the batches 0-4, 5-9 and 10-11. Label rows are deleted
	 * first because their criteria find the notes through note_files, which must still exist at
	 * that point.
	 */
	public void deleteNotes(List<String> filter) 
	{
		//delete in batches of five file names
		int size = filter.size();
		if(size > 5)
		{
			for(int i = 0; i < filter.size(); i += 5)
			{
				List<String> sublist = filter.subList(i, Math.min(i+5, size));
				deleteNotes(sublist);
			}
			return;
		}

		synchronized(lock)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			try
			{			
				QueryExpression criteria = noteIdCriteria(filter);
				
				QueryExpression noteIds = inCriteria(filter);
				db.delete("labels", criteria.expression, criteria.terms);
			
				db.delete("note_files", noteIds.expression, 
						noteIds.terms);
				
			}
			finally
			{
				db.close();
			}

		}
	}

	
	public void restoreFromTrash(Collection<String> fileNames) 
	{
		setTrashed(fileNames, false);

	}

	public void moveToTrash(Collection<String> fileNames) 
	{
		setTrashed(fileNames, true);
	}
	

	
	

	private void saveRecord(NoteRecord record)
	{
		
		writeNote(record.fileName, record.created, record.modified, 
				record.typed, record.labels);
	}

	/**
	 * Returns _id values as strings: every note under f when f is a directory on disk, otherwise
	 * the single note with that exact path. A path that no longer exists is therefore treated as a
	 * file.
	 */
	private String[] findNoteIds(File f)
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				QueryExpression crit;
				
				String path = f.getAbsolutePath();
				if(f.isDirectory()) 
				{
					crit = combinedCriteria(Arrays.asList(path));
				}
				else
					crit = exactFileCriteria(path);
				
				String sql = "SELECT _id FROM note_files WHERE "+crit.expression;
				
				Cursor c = db.rawQuery(sql, crit.terms);
				return StringArrays.readColumn(c, 0);
			}
			finally
			{
				db.close();
			}
			
		}
		
	}
	
	/**
	 * Returns null when no row has this id. Columns are read by position from SELECT *, following
	 * the order in onCreate: 1 file_name, 3 created, 4 modified and 5 typed; labels come from
	 * column 2 of the labels table.
	 */
	private NoteRecord loadRecord(String noteId)
	{
		synchronized (lock) 
		{
			
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c1 = null;
				try
				{			
					c1 = db.rawQuery("SELECT * FROM note_files WHERE _id = ?", 
							new String[] {noteId});
					if(!c1.moveToFirst())
						return null;
					
					Cursor c2 = db.rawQuery("SELECT * FROM labels WHERE _fid = ?", 
							new String[] {noteId});
					
					return new NoteRecord(
						c1.getString(1), 
						c1.getLong(3), c1.getLong(4), c1.getString(5), 
						StringArrays.readColumn(c2, 2));
				}
				finally
				{
					if(c1 != null)
						c1.close();
					db.close();
				}	
		}
	}
	
	/**
	 * Updates the path and recomputes file_short_name from the new name, leaving other columns
	 * untouched; if no row matches oldName, nothing changes.
	 */
	private void setFileName(String oldName, String newName)
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				String shortName 
					= FileUtils.getFileName(newName, false);
				
				ContentValues cv1 = new ContentValues();
				cv1.put("file_name", newName);
				cv1.put("file_short_name", shortName);
				
				QueryExpression notes = exactFileCriteria(oldName);
				
				db.update("note_files", cv1, notes.expression, notes.terms);
					
			}
			finally
			{
				db.close();
			}

		}
	
	}
	
	/**
	 * Replaces every occurrence of the from path in the file name, then renames the row through
	 * setFileName.
	 */
	private void replaceFilePath(String noteId,File from, File to)
	{

		// loadRecord returns null for an unknown id, so noteId has to come from the table, as
		// findNoteIds supplies it.
		NoteRecord record = loadRecord(noteId);
		
		String fileName = record.fileName;
		record.fileName = fileName.replace(from.getAbsolutePath(), 
				to.getAbsolutePath());
		setFileName(fileName, record.fileName);
	}
	
	/**
	 * SQL replace swaps every occurrence of prefix inside each matching file_name. The bound array
	 * puts prefix and replace before the criteria terms, matching the placeholder order in the
	 * statement.
	 */
	private void replacePathPrefix(String prefix, String replace)
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{

				QueryExpression crit = prefixCriteria(prefix);

				String REPLACE_PATH_QUERY = "UPDATE note_files SET file_name=replace(file_name,?,?) WHERE "+crit.expression;
				
				db.execSQL(REPLACE_PATH_QUERY, 
						ArrayUtils.concat(new String[] {prefix, replace}, crit.terms));
					
			}
			finally
			{
				db.close();
			}

		}
	}
	
	
	/**
	 * Label rows are removed first, while the trashed note_files rows still exist for the subquery
	 * to find.
	 */
	public void emptyTrash() 
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				
				final String deleteNoteLabels 
					= "_fid IN (SELECT _id FROM note_files WHERE trash=1)";
				
				db.delete("labels", deleteNoteLabels, null);
				
				db.delete("note_files", "trash=1", null);
					
			}
			finally
			{
				db.close();
			}

		}
		
	}
	
	/**
	 * Returns the distinct labels of the notes whose exact paths are in filter; paths that are not
	 * in the index contribute nothing.
	 */
	public String[] labelsFor(Collection<String> filter)
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				QueryExpression crit = noteIdCriteria(filter);
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT DISTINCT label FROM labels WHERE ")
					.append(crit.expression);
				Cursor c = db.rawQuery(sb.toString(), crit.terms);
				
				String[] ret = StringArrays.readColumn(c, 0);
				c.close();
				return ret;
					
			}
			finally
			{
				db.close();
			}

		}
	}
	
	public String[] getAllLabels()
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT DISTINCT label FROM labels");
				Cursor c = db.rawQuery(sb.toString(), null);
				
				String[] ret = StringArrays.readColumn(c, 0);
				c.close();
				return ret;
					
			}
			finally
			{
				db.close();
			}

		}
	}
	
	/**
	 * Counts every row, trashed notes included; it returns 0 if the cursor has no row.
	 */
	public int countNotes()
	{
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT COUNT() FROM note_files");
				Cursor c = db.rawQuery(sb.toString(), null);
				int ret = 0;
				if(c.moveToFirst())
					ret = c.getInt(0);
				
				c.close();
				return ret;
					
			}
			finally
			{
				db.close();
			}

		}
	}
	
	/**
	 * Detects both addition and 
	 * removal of files
	 * @return true if there are any added files or removed files
	 */
	@SuppressWarnings("unchecked")
	public boolean findChanges(Context context)
	{
		String ADDITIONAL_CONDITION = "";
		String[] terms = {};

		//when storage is not mounted, skip files under the external storage directory
		if(!Storage.isMounted())
		{
			// The condition and its single term are set together so the placeholder count matches
			// the terms. Leaving these rows out of indexedNames keeps them from landing in
			// removedFiles while the storage is unavailable.
			ADDITIONAL_CONDITION = " WHERE file_name NOT LIKE ? ";
			File emulated = Environment.getExternalStorageDirectory();
			
			String path = emulated.getAbsolutePath();
			terms = new String[] {path+"%"}; 
		}
		
		ArrayList<String> indexedNames = new ArrayList<String>();
		synchronized (lock) 
		{
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				Cursor c = db.rawQuery("SELECT file_name FROM note_files"+ADDITIONAL_CONDITION, terms);
				while(c.moveToNext())
				{
					String fileName = c.getString(0);
					
					indexedNames.add(fileName);
				}
				
				// Set differences by string equality: names stored but not indexed become added,
				// and names indexed but not stored become removed. Example: indexed {a, b} and
				// stored {b, c} give added {c} and removed {a}.
				List<String> storedNames = Arrays.asList(Storage.listAllNames(context));
				addedFiles = new ArrayList<String>(storedNames);
				addedFiles.removeAll(indexedNames);

				removedFiles = new ArrayList<String>(indexedNames);
				removedFiles.removeAll(storedNames);
				
				c.close();
			}
			
			finally
			{
				db.close();
			}
			
			return !removedFiles.isEmpty() || !addedFiles.isEmpty();
		}
		
	}
	
	/**
	 * Must follow findChanges, which fills both lists. A file that fails to load is still indexed,
	 * as an empty Note2 renamed to its path. Progress is the integer percent done, broadcast only
	 * when it changes to a multiple of 5; with 40 files, file 2 gives 5 and file 4 gives 10. When
	 * there are no added files the loop never divides by noteCount.
	 */
	public void reindex(Context context) 
	{
		deleteNotes(removedFiles);
		int noteCount = addedFiles.size();
		
		
		int done = 0;

		int progress = 0;
		for(String f: addedFiles)
		{
			Note2 note;
			try
			{
				note 
					= new Note2(context, f);
			}
			catch(Throwable e)
			{
				note = new Note2(context);
				note.renameTo(f);
			}
	
			addNote(note);
			
			++done;
			int currProgress = (int)((100.0f*done)/noteCount);
			if(currProgress != progress)
			{
				progress = currProgress;
				//broadcast update	only every 5%
				if(progress % 5 == 0)
				{
					Intent notifyUpdating = new Intent("my.talnodor.service.FileIndexSyncService.updated");
					notifyUpdating.putExtra("my.talnodor.service.FileIndexSyncService.updating.progress", progress);
					context.sendBroadcast(notifyUpdating);
				}

			}
				

		}
		
	}
	

	/**
	 * Moves all indexed notes under f to dest.
	 */
	public void renameInIndex(File f, File dest) 
	{
		// Ids are collected first, then each row is rewritten one at a time through loadRecord and
		// setFileName.
		String[] noteIds = findNoteIds(f);
		for(String noteId: noteIds)
			replaceFilePath(noteId, f, dest);
			
	}

	/**
	 * Renames a single note, or every note under a path 
	 * when newName denotes a directory.
	 */
	public void renamePath(String oldName, String newName) 
	{
		// The directory branch rewrites every file_name under oldName in one SQL update; the file
		// branch renames a single row.
		if(FileUtils.isDirectoryPath(newName)) 
			replacePathPrefix(oldName, newName);
		else
			setFileName(oldName, newName);
	}
		
	/**
	 * Return array of matched file names,
	 * sorted based on preference
	 */
	public String[] queryFileNames(int sort, SearchCriteria criteria) 
	{			

		String label = criteria.getLabel();
		Date fromDate = criteria.getStartDate(); 
		Date toDate = criteria.getEndDate();
		String text = criteria.getText();

		// Terms must be appended in the same order as their fragments appear in the final query:
		// label, date, text, folder.
		ArrayList<String> terms = new ArrayList<String>();

		String LABEL_FILTER;
		String TABLE_LABEL = "";
		
		// A null label adds no filter. Any value other than the newline marker joins labels and
		// keeps the notes carrying that label.
		if(label == null)
			LABEL_FILTER = "";		
		//unlabelled
		else if(label.equals("\n"))
			LABEL_FILTER = " AND _id NOT IN (SELECT DISTINCT _fid FROM labels)";
		else
		{
			LABEL_FILTER = " AND label=? ";
			terms.add(label);
			TABLE_LABEL += " JOIN labels ON labels._fid=note_files._id";
		}

	

		String DATE_FILTER;
		
		// A note matches when either its created or its modified time falls in the range. Open
		// ends use strict < or >, both ends use inclusive BETWEEN, and each bound is passed once
		// per column.
		if(fromDate == null && toDate == null)
			DATE_FILTER = "";
		else if(fromDate == null && toDate != null)
		{
			DATE_FILTER = " AND(created <? OR modified <?) ";
			terms.add(String.valueOf(toDate.getTime()));

			terms.add(String.valueOf(toDate.getTime()));
		}
		else if(fromDate != null && toDate == null)
		{
			DATE_FILTER = " AND(created >? OR modified >?)";
			terms.add(String.valueOf(fromDate.getTime()));
			terms.add(String.valueOf(fromDate.getTime()));
		}
		else
		{
			DATE_FILTER = " AND(created BETWEEN ? AND ? OR modified BETWEEN ? AND ?)";
			//created
			terms.add(String.valueOf(fromDate.getTime()));
			terms.add(String.valueOf(toDate.getTime()));

			//modified
			terms.add(String.valueOf(fromDate.getTime()));
			terms.add(String.valueOf(toDate.getTime()));
		}


		String TEXT_FILTER = "";
		
		if(text != null && text.length() != 0)
		{
			// The text is wrapped in % so it can match anywhere in the plain text or in the short
			// name; it is bound once for each column.
			TEXT_FILTER = " AND (typed LIKE ? OR file_short_name LIKE ?)";
			terms.add("%"+text+"%");
			terms.add("%"+text+"%");
		}
		

		//folder only
		String folder = criteria.getFolder();
		// Keeps only direct children of the folder. For folder /n, the term /n/% admits everything
		// below it and /n/%/% excludes names with a further separator, so /n/a matches but /n/d/a
		// does not.
		String folderSep = folder+File.separatorChar;
		StringBuilder excludeSub = new StringBuilder()
			.append(folderSep)
			.append("%");
		terms.add(excludeSub.toString());
		excludeSub.append(File.separatorChar)
			.append("%");
		terms.add(excludeSub.toString());
		final String FOLDER_FILTER = " AND file_name LIKE ? AND file_name NOT LIKE ? ";
		
		String ORDER_BY = "";

		// Sort values other than 0, 1 and 2 add no ORDER BY clause.
		switch(sort)
		{
		case 0:
			ORDER_BY = " ORDER BY modified DESC";
			break;
		case 1:
			ORDER_BY = " ORDER BY created DESC";
			break;
		case 2:
			ORDER_BY = " ORDER BY file_short_name ASC "; //match path comparision
			break;
		}
		
		//we don't want to return those in trash
		String q 
			=	"SELECT file_name FROM note_files"+TABLE_LABEL+" WHERE NOT TRASH "+LABEL_FILTER+DATE_FILTER+TEXT_FILTER+FOLDER_FILTER+ORDER_BY;

		
		String[] ret;
		String[] params = StringArrays.toArray(terms);
		
		synchronized (lock) {
		
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try
			{
				
				Cursor cursor = db.rawQuery(q, params);
				ret = StringArrays.readColumn(cursor, 0);
				
			}
			finally
			{
				db.close();
			}
			
		
		
		
			// For sort 2, shortNameComparator re-sorts the returned full paths; because every
			// result shares the folder prefix, this orders them by short name.
			if(sort == 2)
			{
				Arrays.sort(ret, shortNameComparator);	
				
			}
		}
		
		return ret;
	}



	/**
	 * Wraps each path from queryFileNames in a File, keeping their order.
	 */
	public File[] listFiles(int sorting, SearchCriteria criteria) 
	{
		String[] fileNames = queryFileNames(sorting, criteria);
		File[] ret = new File[fileNames.length];
		for(int i = 0; i < ret.length; ++i)
		{
			ret[i] = new File(fileNames[i]);
		}
		return ret;
	}

	
	
}
