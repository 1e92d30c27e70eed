/*
 * Keeps one SQLite helper for the whole app, which opens a single writable connection when it is
 * built and hands that connection out through getDatabase. getInstance builds it lazily under a
 * class lock, using the application context. The first time the database file is created, onCreate
 * makes three tables: Kits, with storeId unique; UserRecordings, with creationTime unique; and
 * AccentAudioCache, with audioPath unique. A second insert with one of those values fails the
 * unique constraint.
 */
package com.selvavel.selvavel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase database;
	
	private static DatabaseHelper instance;


	private DatabaseHelper(Context context) 
	{
		super(context, "AccentKit", null, 1);
		// getWritableDatabase opens the file and runs onCreate when the file is new, so the tables
		// exist before getInstance returns.
		if ( database == null )
			database = getWritableDatabase();
	}
	
	public static synchronized DatabaseHelper getInstance(Context c) {
		if (instance == null) {
			// The application context is used so the singleton never holds on to the Activity or
			// Fragment context it was called with.
			instance = new DatabaseHelper(c.getApplicationContext());
		}
		return instance;
	}
	
	public synchronized SQLiteDatabase getDatabase() {
		return database;
	}
	
	@Override
	public void close() {
		if(database != null && database.isOpen()){
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) 
	{
		// Create the tables
		database.execSQL("CREATE TABLE Kits"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "

				+ "free INTEGER, "
				+ "storeId TEXT unique, " 
				+ "year TEXT, "
				+ "quote TEXT, "
				+ "about TEXT, "
				+ "description TEXT, "
				+ "continent TEXT, "
				+ "country TEXT, "
				+ "area TEXT, "
				+ "folder TEXT, "
				+ "resource TEXT, "
				+ "price TEXT "
				+ ");");
		database.execSQL("CREATE TABLE UserRecordings"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "creationTime INTEGER unique, "
				+ "recordingName TEXT, "
				+ "filePath TEXT, "
				+ "listPosition INTEGER "
				+ ");");
		database.execSQL("CREATE TABLE AccentAudioCache" 
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "audioPath TEXT unique, "
				+ "status INTEGER "
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{	
	}
	
}
