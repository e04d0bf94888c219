/*
 * Opens an SQLCipher database by name and version and forwards version changes to an optional
 * MigrationListener; onCreate creates nothing.
 */
package com.dratevan.device.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private MigrationListener listener;

	public DatabaseHelper(Context context, String dbName, int version,
			MigrationListener listener) {
		super(context, dbName, null, version);
		this.listener = listener;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		onCreate(db);

		try {
			if (listener != null) {

				// Any version pair that is not an increase goes to onDowngrade.
				if (oldVersion < newVersion) {
					listener.onUpgrade(db, oldVersion, newVersion);
				} else {
					listener.onDowngrade(db, oldVersion, newVersion);
				}

			}
		} catch (Exception e) {
			// Migration errors are logged and rethrown.
			DebugLog.logException(e);
			// Wrapping the error lets it escape the helper, so the database open fails instead of
			// proceeding half-migrated.
			throw new RuntimeException(e);
		}

	}

}
