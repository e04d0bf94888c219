package com.dratevan.device.database;

import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * DatabaseAccess over the database that DatabaseManager holds. init (or setConfiguration) names
 * the database first; every instance then works on that one database. Failures are logged and
 * reported as false or as an empty result.
 */
public class SqliteDatabase implements DatabaseAccess {

	private static boolean logEnabled;

	private static MigrationListener migrationListener;

	private static int databaseVersion = 1;

	private Context context;

	public SqliteDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Names the database, its password and version, and the listener of its migrations.
	 */
	public static void init(String databaseName, String password,
			boolean logEnabled, Context context, MigrationListener listener,
			int versionCode) {
		SqliteDatabase.logEnabled = logEnabled;
		migrationListener = listener;
		databaseVersion = versionCode;
		DatabaseManager.getInstance(context).init(databaseName, password,
				listener, versionCode);
	}

	/**
	 * As init, keeping the listener and version given before.
	 */
	public static void setConfiguration(String databaseName, String password,
			boolean logEnabled, Context context) {
		init(databaseName, password, logEnabled, context, migrationListener,
				databaseVersion);
	}

	private SQLiteDatabase getDatabase() {
		return DatabaseManager.getInstance(context).getDatabase();
	}

	@Override
	public ArrayList<HashMap<String, Object>> select(String query) {
		return query(query, null);
	}

	/** As select, binding args to the query's ? placeholders. */
	public ArrayList<HashMap<String, Object>> select(String query, String[] args) {
		return query(query, args);
	}

	@Override
	public ArrayList<HashMap<String, Object>> selectWhere(String query,
			Clause clause) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(query);
		ArrayList<String> args = new ArrayList<String>();
		if (clause != null && clause.getLeftItem() != null) {
			sql.append(" WHERE ");
			for (Clause c = clause; c != null && c.getLeftItem() != null; c = c.getRightItem()) {
				Item item = c.getLeftItem();
				sql.append(item.getName()).append(" ")
						.append(item.getOperator().getSql()).append(" ?");
				args.add(String.valueOf(item.getValue()));
				if (c.getOperator() != null && c.getRightItem() != null) {
					sql.append(" ").append(c.getOperator().getSql()).append(" ");
				}
			}
		}
		return query(sql.toString(), args.toArray(new String[args.size()]));
	}

	private ArrayList<HashMap<String, Object>> query(String sql, String[] args) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		try {
			if (logEnabled)
				DebugLog.logDebug(sql);
			cursor = getDatabase().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), readValue(cursor, i));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			DebugLog.logException(e, sql);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return rows;
	}

	private Object readValue(Cursor cursor, int index) {
		switch (cursor.getType(index)) {
		case Cursor.FIELD_TYPE_NULL:
			return null;
		case Cursor.FIELD_TYPE_INTEGER:
			return cursor.getLong(index);
		case Cursor.FIELD_TYPE_FLOAT:
			return cursor.getDouble(index);
		case Cursor.FIELD_TYPE_BLOB:
			return cursor.getBlob(index);
		default:
			return cursor.getString(index);
		}
	}

	@Override
	public boolean execute(String query, Object[] objects) {
		try {
			if (logEnabled)
				DebugLog.logDebug(query);
			if (objects == null)
				getDatabase().execSQL(query);
			else
				getDatabase().execSQL(query, objects);
			return true;
		} catch (Exception e) {
			DebugLog.logException(e, query);
			return false;
		}
	}

	/**
	 * Inserts each JSON record into the table: a column takes the record's value of the same
	 * name, and a "data" column the record did not name takes the whole record.
	 */
	@Override
	public boolean insert(String query, String[] props, List<String> row) {
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(query).append(" (");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < props.length; i++) {
			sql.append(i == 0 ? "" : ",").append(props[i]);
			marks.append(i == 0 ? "?" : ",?");
		}
		sql.append(") VALUES (").append(marks).append(")");

		ArrayList<Row> statements = new ArrayList<Row>();
		try {
			for (String record : row) {
				JSONObject json = new JSONObject(record);
				Object[] values = new Object[props.length];
				for (int i = 0; i < props.length; i++) {
					if (json.has(props[i])) {
						values[i] = json.getString(props[i]);
					} else if (props[i].equalsIgnoreCase("data")) {
						values[i] = record;
					}
				}
				Row statement = new Row();
				statement.setQuery(sql.toString());
				statement.setArgs(values);
				statements.add(statement);
			}
		} catch (Exception e) {
			DebugLog.logException(e, sql.toString());
			return false;
		}
		return insertAll(statements);
	}

	/**
	 * Creates the table with an automatic rid key, the given columns and types and the extra
	 * constraint (null or "" for none); a table that exists gets the columns it lacks.
	 */
	@Override
	public boolean update(String query, String[] props, String[] propVals,
			String rowId) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(query).append(" (rid INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < props.length; i++) {
			sql.append(", ").append(props[i]).append(" ").append(propVals[i]);
		}
		if (rowId != null && rowId.trim().length() != 0) {
			sql.append(", ").append(rowId);
		}
		sql.append(")");
		if (!execute(sql.toString(), null))
			return false;

		HashSet<String> columns = new HashSet<String>();
		for (HashMap<String, Object> column : select("PRAGMA table_info(" + query + ")")) {
			columns.add(String.valueOf(column.get("name")).toLowerCase());
		}
		boolean success = true;
		for (int i = 0; i < props.length; i++) {
			if (!columns.contains(props[i].toLowerCase())) {
				success &= execute("ALTER TABLE " + query + " ADD COLUMN "
						+ props[i] + " " + propVals[i], null);
			}
		}
		return success;
	}

	/**
	 * Runs every statement in one transaction; one failure rolls all of them back.
	 */
	@Override
	public boolean insertAll(ArrayList<Row> document) {
		try {
			SQLiteDatabase database = getDatabase();
			database.beginTransaction();
			try {
				for (Row row : document) {
					if (logEnabled)
						DebugLog.logDebug(row.toString());
					if (row.getArgs() == null)
						database.execSQL(row.getQuery());
					else
						database.execSQL(row.getQuery(), row.getArgs());
				}
				database.setTransactionSuccessful();
				return true;
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			DebugLog.logException(e, String.valueOf(document));
			return false;
		}
	}

	@Override
	public boolean delete(String query) {
		return execute(query, null);
	}

}
