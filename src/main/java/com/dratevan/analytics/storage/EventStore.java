/*
 * Stores analytics events as rows of an "Analytics" table in a local SQLite database. The
 * constructor reads the row limit from the secure "analyticsconfig" preferences, opens the
 * database and declares the table. Rows are then added with insert, read back per entity with
 * queryByEntity, counted with countByEntity, and removed by row id with delete or by age with
 * deleteExpired. The insert timestamp is stored in seconds, and that is the unit the age cutoff
 * uses.
 */
package com.dratevan.analytics.storage;

import android.content.Context;

import com.dratevan.analytics.AnalyticsConfig;
import com.dratevan.analytics.AnalyticsModel;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.Row;
import com.dratevan.device.database.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dratevan.device.security.DratevanSecurePreferences;

public class EventStore {

	/**
	 * Maximum rows returned by one queryByEntity call.
	 */
	private int limit;
	private AnalyticsConfig analytics;
	private DatabaseAccess database;
	/**
	 * One list reused by every queryByEntity call, so each call clears the list an earlier caller
	 * got back.
	 */
	private ArrayList<AnalyticsModel> events;
	private DratevanSecurePreferences prefs;

	public EventStore(Context mCtx) {
		analytics = AnalyticsConfig.getInstance();
		if (analytics.isAnalyticsLogEnabled()) {
			AppLogger.debug("AnalyticsPersistent",analytics.toString());
		}
		prefs = new DratevanSecurePreferences(mCtx,"analyticsconfig","<SECURE_PREFERENCES_PASSWORD>" , true);
		// If the stored LIMIT is null or not an integer, parseInt throws and construction fails.
		limit = Integer.parseInt(prefs.getString("LIMIT"));
		database = new SqliteDatabase(mCtx);
		createTable();
		events = new ArrayList<AnalyticsModel>();
	}

	private void createTable() {
		database.update("Analytics", new String[] {"data","entity", "currentTimeStamp"},
				new String[] { "Text", "Text", "integer" }, "");
	}

	public void insert(AnalyticsModel events) {
		// Seconds since the epoch, matching the seconds cutoff in deleteExpired.
		long currentTimeStamp = System.currentTimeMillis() / 1000;
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ")
			.append("Analytics")	.append("(")
			.append("data").append(",")
			.append("entity").append(",")
			.append("currentTimeStamp")	.append(") ")
			.append("values")							.append("(")
			.append(" ?").append(",")
			.append(" ?").append(",")
			.append(" ?").append(")");
			
		// Values are bound to the three placeholders in column order: data, entity, timestamp.
		boolean status = database.execute(sql.toString(), new Object[] {events.getData(),events.getEntity(), currentTimeStamp });
		if (status) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
				AppLogger.debug("Insert Done!!!");
			}
		}
	}

	/**
	 * Returns up to limit rows for one entity, each with its row id, data and entity. A null
	 * entity becomes the text "null" through String.valueOf.
	 */
	public ArrayList<AnalyticsModel> queryByEntity(String entity) {
		events.clear();
		StringBuilder query = new StringBuilder();
		// Single quotes are doubled so the entity stays inside the SQL string literal
		query.append("SELECT * FROM ").append("Analytics").append(" WHERE entity = '").append(String.valueOf(entity).replace("'", "''")).append("'").append(" LIMIT ").append(limit+"");
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug("Retrive Entity Names  :",query.toString());
		}
		List<HashMap<String, Object>> result = database.select(query.toString());
		for (HashMap<String, Object> map : result) {
			AnalyticsModel tempEvents = new AnalyticsModel();
			tempEvents.setId(Integer.parseInt(map.get("rid").toString()));
			tempEvents.setData(map.get("data").toString());
			tempEvents.setEntity(map.get("entity").toString());
			events.add(tempEvents);
		}
		return events;
	}

	/**
	 * Returns each distinct entity once, in whatever order the database gives them; it is empty
	 * when the table has no rows.
	 */
	public ArrayList<String> getEntityNames() {
		ArrayList<String> entityNames = new ArrayList<String>();
		String query = "SELECT distinct entity from "+ "Analytics";
		List<HashMap<String, Object>> data = database.select(query);
		for (HashMap<String, Object> map : data) {
			entityNames.add(map.get("entity").toString());
		}
		return entityNames;
	}

	/**
	 * Returns 0 when no row comes back; if several rows came back, the last one's count would win.
	 */
	public int countByEntity(String entity) {
		StringBuilder countQuery = new StringBuilder();
		// Single quotes are doubled so the entity stays inside the SQL string literal
		countQuery.append("SELECT COUNT(*) as count FROM ").append("Analytics").append(" where entity"+" = "+"'").append(String.valueOf(entity).replace("'", "''")).append("'");
		int count = 0 ;
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug("Count Query : " + countQuery.toString());
		}
		List<HashMap<String, Object>> data = database.select(countQuery.toString());
		for (HashMap<String, Object> map : data) {
			count =  Integer.parseInt(map.get("count").toString());
		}
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug("Count : " + count);
		}
		return count;
	}

	/**
	 * Builds one parameterised DELETE per model, keyed by its rid, and runs them together through
	 * insertAll; an empty list gives an empty batch.
	 */
	public void delete(ArrayList<AnalyticsModel> events) {
		ArrayList<Row> statements = new ArrayList<Row>();
		for (AnalyticsModel AnalyticsModels : events) {
			Row sqlStatement = new Row();
			sqlStatement.setQuery("DELETE FROM Analytics WHERE rid = ?;");
			sqlStatement.setArgs(new Object[] { AnalyticsModels.getId() });
			statements.add(sqlStatement);
		}
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug("SQLiteStatement : " ,statements.toString());
		}
		database.insertAll(statements);
	}

	public boolean deleteExpired() {
		boolean status = false;
		try {
			StringBuilder sql = new StringBuilder();
			// 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. Worked example: with
			// now at 1,000,000,000,000 ms the cutoff is 999,395,200 s, so rows inserted a week ago
			// or earlier are removed.
			sql.append("Delete from ").append("Analytics").append(" where ").append("currentTimeStamp").append(" <= ").append((System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000)) / 1000);
			status = database.delete(sql.toString());
		}
		catch (Exception e) {
			if (AnalyticsConfig.getInstance().isAnalyticsLogEnabled()) {
				AppLogger.errorWithThrowable(e);
			}

		}
		return status;
	}
}
