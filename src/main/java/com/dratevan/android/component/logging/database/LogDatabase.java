package com.dratevan.android.component.logging.database;

import android.content.Context;

import com.dratevan.android.component.logging.LoggerModel;
import com.dratevan.device.database.Row;
import com.dratevan.device.database.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps remote log records (JSON text built by LogJsonBuilder) in the "RemoteLogs" table until
 * DratevanLoggerSubmitService has sent them.
 */
public class LogDatabase {

	private SqliteDatabase database;
	private boolean ready;

	public LogDatabase(Context context) {
		database = new SqliteDatabase(context);
		// The table is created on first use; ready stays false if that fails.
		ready = database.update("RemoteLogs", new String[] {"data"}, new String[] {"Text"}, "");
	}

	public boolean isReady() {
		return ready;
	}

	public void insert(String data) {
		database.execute("INSERT INTO RemoteLogs(data) values( ?)", new Object[] {data});
	}

	/**
	 * Oldest logs first, at most batchSize of them.
	 */
	public ArrayList<LoggerModel> getPendingLogs(int batchSize) {
		ArrayList<LoggerModel> logs = new ArrayList<LoggerModel>();
		List<HashMap<String, Object>> rows = database.select("SELECT * FROM RemoteLogs ORDER BY rid LIMIT ?",
				new String[] {String.valueOf(batchSize)});
		for (HashMap<String, Object> map : rows) {
			LoggerModel model = new LoggerModel();
			model.setRid(Integer.parseInt(map.get("rid").toString()));
			model.setData(map.get("data").toString());
			logs.add(model);
		}
		return logs;
	}

	public void deleteLogs(ArrayList<LoggerModel> logs) {
		ArrayList<Row> statements = new ArrayList<Row>();
		for (LoggerModel log : logs) {
			Row statement = new Row();
			statement.setQuery("DELETE FROM RemoteLogs WHERE rid = ?;");
			statement.setArgs(new Object[] {log.getRid()});
			statements.add(statement);
		}
		database.insertAll(statements);
	}
}
