/*
 * Migration callbacks that receive the open SQLCipher database along with its old and new
 * versions.
 */
package com.dratevan.device.database;

import net.sqlcipher.database.SQLiteDatabase;

public interface MigrationListener {

	public void onUpgrade( SQLiteDatabase db , int oldVersion , int newVersion );
	
	public void onDowngrade( SQLiteDatabase db , int oldVersion , int newVersion ) ;
	
}
