/*
 * Storage contract for per-entity sync: creating tables, batch insert, upsert and delete of JSON
 * record strings, and reading and updating last sync dates.
 */
package com.dratevan.synccore.sync.database;

import java.util.List;

public interface SyncStore {

	String getLastSyncDate(String data);

	void updateLastSyncDate(String data,String asOnTime);

	void insertRows(String data,List<String> list);

	void createTable(String data);
	
	void upsertRows(String data,List<String> list);

	void deleteRows(String data,List<String> entityRecord);

}
