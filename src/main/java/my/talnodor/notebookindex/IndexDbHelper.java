/*
 * Owns the SQLite schema for the note index: note_files holds one row per note and labels holds
 * label rows, each with an index on every queried column. One process-wide helper hands out a
 * single shared writable database and reopens it whenever a caller has closed it. An upgrade drops
 * both tables and rebuilds them empty, so index rows do not carry over to a new schema version.
 */
package my.talnodor.notebookindex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class IndexDbHelper extends SQLiteOpenHelper 
{

	
	private static IndexDbHelper instance;
	
	/**
	 * Static, so every caller shares one connection. getWritableDatabase reopens it because
	 * NoteIndex closes it after each operation.
	 */
	private static SQLiteDatabase database;
	private IndexDbHelper(Context context) 
	{
		super(context, "talnodor.db", null, 1);
	}
	
	public static synchronized IndexDbHelper getInstance(Context context)
	{
		if(instance == null)
			instance = new IndexDbHelper(context);
		return instance;
	}

	/**
	 * Builds and runs a statement such as CREATE INDEX trash_idx ON note_files (trash).
	 */
	private void createIndex(SQLiteDatabase db, String idxName, 
			String table, String column)
	{
		
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE INDEX ")
			.append(idxName).append(" ON ").append(table)
			.append(" (").append(column).append(")");
		
		db.execSQL(sb.toString());
	}
	
	public void recreate(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS note_files");
		db.execSQL("DROP TABLE IF EXISTS labels");
		
		onCreate(db);
	}
	
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() 
	{
		if(database == null || !database.isOpen())
		{
			database = super.getWritableDatabase();
		}
		return database;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		final String CREATE_NOTE_TABLE 
			= "CREATE TABLE note_files (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+"file_name TEXT, file_short_name TEXT, created INTEGER, modified INTEGER, typed TEXT, trash INTEGER DEFAULT 0)";
		
		final String CREATE_LABELS_TABLE
			= "CREATE TABLE labels (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			 +"_fid INTEGER,label TEXT)";
		
		db.execSQL(CREATE_NOTE_TABLE);
		db.execSQL(CREATE_LABELS_TABLE);
	
		
		
		createIndex(db, "file_name_idx", "note_files", "file_name");
		createIndex(db, "created_idx", "note_files", "created");
		createIndex(db, "modified_idx", "note_files", "modified");
		createIndex(db, "trash_idx", "note_files", "trash");

		
		// _fid holds the _id of the note_files row the label belongs to; NoteIndex joins and
		// deletes labels through it.
		createIndex(db, "_fid_idx", "labels", "_fid");
		createIndex(db, "label_idx", "labels", "label");


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
		recreate(db);
	}

}
