/*
 * Stores synced entity records in a local SQLite database and keeps a last sync date for each
 * entity in a table named sync. Each write first rebuilds a TableConfig for the entity: a data
 * text column, extra fixed columns for appconfig, and unique and required columns read from that
 * entity's config row in appconfig. insertRows and upsertRows turn each JSON record into one
 * INSERT OR REPLACE row, deleteRows turns each into one DELETE keyed on the unique columns, and
 * createTable creates the table from the same config. Each of these calls overwrites
 * currentConfig, which is shared through the single instance.
 */
package com.dratevan.synccore.sync.database;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.Clause;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.Item;
import com.dratevan.device.database.Operator;
import com.dratevan.device.database.Row;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.config.TableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDatabase implements SyncStore {
    private DatabaseAccess database;
    /**
     * Only one instance exists per process; the Context from the first getInstance call builds the
     * underlying database, and later Contexts are ignored.
     */
    private static SyncStore instance = null;
    private TableConfig currentConfig = null;

    private SyncDatabase(Context con) {
		database = new SqliteDatabase(con);
	}

	public static synchronized SyncStore getInstance(Context con) {
		if (instance == null) {
			instance = new SyncDatabase(con);
		}

		return instance;
	}
	
	@Override
	public String getLastSyncDate(String data) {
		// Returned unchanged when no sync row matches the entity or the stored JSON cannot be
		// read.
		String syncDate = "0";  
		// Same update call that createTable makes for a table, here for sync with one data text
		// column and no unique constraint.
		database.update("sync", new String[]{"data"}, new String[]{"text"}, "");
		ArrayList<HashMap<String, Object>> lastSyncDateRows = database.selectWhere("sync",new Clause(new Item("entity",data,Operator.EQUALS),null,null));

		
		try{
			if(lastSyncDateRows.size()==0){
				return syncDate;
			}
			// When several rows match, the value from the last row is the one returned.
			for(int i=0; i<lastSyncDateRows.size(); i++)
				{
					String valueStr = (String) lastSyncDateRows.get(i).get("data");
					JSONObject valueObject = new JSONObject(valueStr);
					syncDate = valueObject.getString("lastSyncDate");
				}
			}
		catch(Exception e)
			{
			if(SyncSettingsImpl.getInstance().isEnabled()){
				AppLogger.errorWithThrowable(e);
					}
			}
		if(SyncSettingsImpl.getInstance().isEnabled()){
		AppLogger.debug("Lastsync Date............."+syncDate);
		}
		return syncDate;
	}

	@Override
	public void insertRows(String entity, List<String> entityRecord) {
		// The config is reloaded on every call, so a change to the entity's appconfig row applies
		// from the next batch on.
		currentConfig = loadTableConfig(entity);
		if(SyncSettingsImpl.getInstance().isEnabled()){
			AppLogger.debug("AppConfig",currentConfig.toString());
		}
		String[] columnNames = currentConfig.getColumnNames().toArray(new String[currentConfig.getColumnNames().size()]);
		// For appconfig with default columns this gives INSERT OR REPLACE INTO appconfig
		// (data,id,entityKey) VALUES (?,?,?); which is shared by every row in the batch.
		String bulkInsertQuery = buildInsertQuery(entity,columnNames, currentConfig.getColumnTypes().toArray(new String[currentConfig.getColumnTypes().size()]));
		
		ArrayList<Row> rowList = new ArrayList<Row>();
		for (int index = 0; index < entityRecord.size(); index++) {
			try {
				Row row = new Row();
				row.setQuery(bulkInsertQuery);
				JSONObject rec = new JSONObject(entityRecord.get(index));
				String[] valueList = new String[columnNames.length];
		    	for (int column = 0 ; column < columnNames.length; column++) {
		    		// A column takes the record's field of the same name. A data column missing
		    		// from the record takes the whole record text, and any other missing column
		    		// stays null. Example: {"id":5,"entityKey":"k"} gives the arguments [record
		    		// text, "5", "k"].
		    		if(rec.has(columnNames[column])) {
		    			valueList[column] = rec.getString(columnNames[column]);
		    		} else if(columnNames[column].equalsIgnoreCase("data")) {
		    			valueList[column] = entityRecord.get(index);
		    		}
		    	}
		    	row.setArgs(valueList);
		    	rowList.add(row);
			} catch (JSONException e) {
				if(SyncSettingsImpl.getInstance().isEnabled()){
				AppLogger.errorWithThrowable(e);
			}
			}
		}
		database.insertAll(rowList);
	}

	@Override
	public void upsertRows(String entity, List<String> entityRecord) {
		// An upsert uses the same INSERT OR REPLACE statement that insertRows builds.
		insertRows(entity, entityRecord);

	}

	@Override
	public void deleteRows(String entity, List<String> entityRecord) {
		ArrayList<Row> rowList = new ArrayList<Row>();		
		StringBuilder deleteQuery=new StringBuilder();
		deleteQuery.append("DELETE FROM ");
		deleteQuery.append(entity);
		deleteQuery.append(" WHERE ");
		currentConfig = loadTableConfig(entity);
		
		List<String> entityUniques=currentConfig.getUniqueColumnNames();
		// Without unique columns no statement is run, so records of such entities are not deleted.
		if (entityUniques.size() > 0) {
				// With unique columns [id, code] this builds DELETE FROM entity WHERE id = ? and
				// code = ? with arguments bound per record.
				for(int i=0;i<entityUniques.size();i++){
					deleteQuery.append(entityUniques.get(i));
					deleteQuery.append(" = ? ");
					if(i<entityUniques.size()-1){
						deleteQuery.append("and ");
					}
				}
			for (int index = 0; index <entityRecord.size(); index++) {
	    		try {
					JSONObject rec = new JSONObject(entityRecord.get(index));
					Row row = new Row();
				    row.setQuery(deleteQuery.toString());
					String[] valueList = new String[entityUniques.size()];
			    	for (int column = 0 ; column < entityUniques.size(); column++) {
			    		// A record that lacks a unique field leaves a null argument in that
			    		// position.
			    		if(rec.has(entityUniques.get(column))) {
			    			valueList[column] = rec.getString(entityUniques.get(column));
			    		}
			    	}
			    	 row.setArgs(valueList);
			    	 rowList.add(row);
				} catch (JSONException e) {
					if(SyncSettingsImpl.getInstance().isEnabled()){
					AppLogger.errorWithThrowable(e);
				}
				}
			  
	    	}
			// The delete statements go through insertAll, the same batch call used for inserts,
			// one row per record.
			database.insertAll(rowList);
		} 
	}

	@Override
	public void updateLastSyncDate(String entity, String lastSyncDate) {
		ArrayList<HashMap<String, Object>> lastSyncDateRows = database.selectWhere("sync",new Clause(new Item("entity",entity,Operator.EQUALS),null,null));
		try{
			// Only the data column is written: a JSON object with entity and lastSyncDate, from
			// which getLastSyncDate later reads lastSyncDate.
			JSONObject lastSync = new JSONObject();
			lastSync.put("entity", entity);
	    	lastSync.put("lastSyncDate", lastSyncDate);
	    	if(lastSyncDateRows.size()==0)
			{
	    		// single quotes are doubled so the JSON stays inside the SQL string literal
	    		String query= "Insert into sync(data) values('"+lastSync.toString().replace("'", "''")+"')";
				boolean insert=database.delete(query);
				if(SyncSettingsImpl.getInstance().isEnabled()){
				AppLogger.debug("Last syncdate : " + lastSyncDate +" Inserted " +insert);
				}
			}
	    	else{
			// Each matching row is deleted by its rid and followed by a fresh insert of the new
			// JSON.
			for(int i=0; i<lastSyncDateRows.size(); i++)
				{
				int rid = Integer.parseInt(lastSyncDateRows.get(i).get("rid").toString());
					String query= "Delete from sync where rid="+rid;
					database.delete(query);
					 query= "Insert into sync(data) values('"+lastSync.toString().replace("'", "''")+"')";
					boolean insert=database.delete(query);
					if(SyncSettingsImpl.getInstance().isEnabled()){
					AppLogger.debug("Last syncdate : " + lastSyncDate +" Inserted " +insert);
					}
					if(SyncSettingsImpl.getInstance().isEnabled()){
					AppLogger.debug("Entity :"+entity);
					AppLogger.debug("Last syncdate :"+lastSyncDate);
					}

				
				}
	    		}
	    	}
		catch(Exception e)
			{
			if(SyncSettingsImpl.getInstance().isEnabled()){
				AppLogger.errorWithThrowable(e);
				}
			}
		
	}
	

	
	/**
	 * Returns the config even when reading appconfig fails; it then holds at least the default
	 * columns, because those are set before the query.
	 */
	private TableConfig loadTableConfig(String entity){
		TableConfig config = new TableConfig();
		try {
			ArrayList<String> columnNames = new ArrayList<String>();
			ArrayList<String> columnTypes = new ArrayList<String>();
			// Every entity table has a data text column that holds the raw record.
			columnNames.add("data");
			columnTypes.add("text");
			
			// appconfig also gets id and entityKey columns and a unique id; entityKey is the
			// column the lookup below filters on.
			if (entity.equalsIgnoreCase("appconfig")) {
				columnNames.add("id");
				columnTypes.add("integer");
				columnNames.add("entityKey");
				columnTypes.add("text");
				
				JSONArray uniqueKey = new JSONArray();
				uniqueKey.put("id");
				config.addUniqueConstraint(uniqueKey);
			}
			
			config.setColumnNames(columnNames);
			config.setColumnTypes(columnTypes);
			
			// An entity's settings are in the appconfig row whose entityKey is the entity name
			// plus -sync-config, for example orders-sync-config.
			ArrayList<HashMap<String, Object>> appConfigList = database.selectWhere("appconfig",
					new Clause(new Item("entityKey", entity + "-sync-config", Operator.EQUALS), null, null));
			
			if(appConfigList != null && appConfigList.size() > 0) {
    			// Only the first matching row is used.
    			HashMap<String, Object> appConfigMap = appConfigList.get(0);
    			String configs = null;
    			if (appConfigMap != null) {
        			configs = appConfigMap.get("data").toString();
        			if(SyncSettingsImpl.getInstance().isEnabled()){
        			AppLogger.debug(entity + " Configuration", configs);
        			}
    			}
    			if (configs != null && !configs.equalsIgnoreCase("")) {
    				JSONObject configJson = new JSONObject(configs);
    				if(configJson.has("value")) {
    					// value, uniqueColumns and requiredColumns are each stored as JSON text
    					// and parsed a second time, which is why getString comes before each
    					// constructor.
    					JSONObject value = new JSONObject(configJson.getString("value"));
    					if(value.has("uniqueColumns")) {
    						JSONArray uniqueColumns = new JSONArray(value.getString("uniqueColumns"));
    						config.addUniqueConstraint(uniqueColumns);
    					}
    					if(value.has("requiredColumns")) {
    						JSONArray requiredColumns = new JSONArray(value.getString("requiredColumns"));
    						// Required columns are appended after the default columns, because
    						// parseColumns adds to the lists set above.
    						config.parseColumns(requiredColumns);
    					}
    				}
				}
			} 
		} catch (JSONException e) {
			if(SyncSettingsImpl.getInstance().isEnabled()){
			AppLogger.errorWithThrowable(e);
			}
		} catch (Exception e) {
			if(SyncSettingsImpl.getInstance().isEnabled()){
			AppLogger.errorWithThrowable(e);
			}
		}
		return config;
	}
	
	@Override
	public void createTable(String entity) {
		// The table's columns and unique constraint come from the same config that later inserts
		// and deletes use.
		currentConfig = loadTableConfig(entity);
		String[] columnNames = currentConfig.getColumnNames().toArray(new String[currentConfig.getColumnNames().size()]);
    	String[] columnTypes = currentConfig.getColumnTypes().toArray(new String[currentConfig.getColumnTypes().size()]);
    	
    	database.update(entity, columnNames, columnTypes, currentConfig.getUniqueConstraint());		
	}
	
	/**
	 * The column list follows columnNames and the placeholder count follows columnTypes; both come
	 * from one config and have the same length.
	 */
	private String buildInsertQuery(String tableName, String[] columnNames, String[] columnTypes) {

		StringBuilder bulkInsertQuery = new StringBuilder();
		
		bulkInsertQuery.append("INSERT OR REPLACE INTO ");
		bulkInsertQuery.append(tableName);
		bulkInsertQuery.append(" (");
		StringBuilder columns = new StringBuilder();
    	for (int column = 0 ; column < columnNames.length; column++) {
    		if (column == columnNames.length - 1 ) {
    			columns.append(columnNames[column]);
    			columns.append(")");
    		} else {
    			columns.append(columnNames[column] + ",");
    		}
    	}
    	bulkInsertQuery.append(columns);
    	
    	bulkInsertQuery.append(" VALUES (");
    	StringBuilder values = new StringBuilder();
    	for (int column = 0 ; column < columnTypes.length; column++) {
    		if (column == columnTypes.length - 1 ) {
    			values.append("?");
    			values.append(")");
    		} else {
    			values.append("?,");
    		}
    	}
    	bulkInsertQuery.append(values);
    	bulkInsertQuery.append(";");
		if(SyncSettingsImpl.getInstance().isEnabled()){
		AppLogger.debug("Bulk Insert Query : ", bulkInsertQuery.toString());
		}
    	return bulkInsertQuery.toString();
	}


}
