/*
 * Process-wide singleton that loads the SQLCipher native libraries once and lazily opens one
 * writable database with the name, password, version and listener given to init. init must come
 * before getDatabase. Because init resets openCount to zero, the next getDatabase call builds a
 * new helper with the new settings.
 */
package com.dratevan.device.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseManager {

	private static DatabaseManager instance;

	private String databaseName;

	private String password;

	private Context context;

	private DatabaseHelper helper;

	private SQLiteDatabase database;

	private MigrationListener listener;

	private int version;

	int openCount;

	private DatabaseManager(Context context) {

		loadLibraries(context);
		this.context = context;

	}

	public synchronized static DatabaseManager getInstance(Context context) {

		if (instance == null) {

			instance = new DatabaseManager(context);
		}

		return instance;
	}

	private static void loadLibraries(Context context) {
		SQLiteDatabase.loadLibs(context);
	}

	public void init(String dbName, String password,
			MigrationListener listener, int version) {

		this.databaseName = dbName;
		this.password = password;
	
		openCount = 0;
		this.listener = listener;
		this.version = version;

	}

	public SQLiteDatabase getDatabase() {

		// the database is opened only on the first request
		if (openCount == 0) {
			helper = new DatabaseHelper(context, databaseName, version, listener);
			database = helper.getWritableDatabase(password);
		}

		// Counts every request; only the first after init opens the database.
		openCount++;

		return database;
	}

	public void close() {

	}

}
