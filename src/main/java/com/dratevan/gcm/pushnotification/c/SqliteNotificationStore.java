/*
 * Persists the GCM registration token and received notification messages in SQLite, through a
 * DatabaseAccess built from the given context. Each write creates its table if it is absent and
 * then writes. Every method catches its exceptions, logs them only when debug was on at
 * construction, and reports failure as false, an empty string or an empty list. The token table is
 * cleared before each insert, so getToken reads back a single token.
 */
package com.dratevan.gcm.pushnotification.c;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.gcm.pushnotification.a.NotificationConfig;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * SqliteNotificationStore Impl class for Dratevan framework for Saving Notifications data and
 * Registration Id.
 * 
 */
public class SqliteNotificationStore implements NotificationStore {

	private DatabaseAccess database;
	private boolean debug;

	/**
	 * @param context
	 */
	public SqliteNotificationStore(Context context) {
		database = new SqliteDatabase(context);
		// The debug flag is read once here, so later changes to NotificationConfig do not affect
		// an existing store.
		debug = NotificationConfig.getInstance().getDebug();
	}

	@Override
	public String getToken() {
		String deviceToken = "";
		try {
			String selectQuery = "Select * from tokentable";

			ArrayList<HashMap<String, Object>> rows = database.select(selectQuery);
			// If several rows exist, the last one wins. With no rows the result stays empty, and a
			// missing table throws and returns an empty string.
			for (HashMap<String, Object> entry : rows) {
				deviceToken = entry.get("devicetoken").toString();
			}
			if (debug) {
				AppLogger.debug("TokenID : ", deviceToken);
			}
		} catch (Exception e) {
			if (debug) {
				AppLogger.errorWithThrowable(e);
			}
			return "";
		}

		return deviceToken;
	}

	public boolean saveToken(String token) {
		boolean isTokenSaved = false;
		String createTableToken = "CREATE TABLE IF NOT EXISTS tokentable (devicetoken text);";
		if (debug) {
			AppLogger.debug("Create Token Table :", createTableToken);
		}

		try {
			// The CREATE TABLE statement is run through delete. If it reports false, nothing else
			// runs and isTokenSaved stays false.
			if (database.delete(createTableToken)) {

				// Clearing first keeps at most one token row, which lets getToken return that
				// single value.
				String deleteData = "Delete from tokentable";
				if (database.delete(deleteData)) {
					String insertQueryToken = "INSERT INTO tokentable (devicetoken) VALUES (?)";

					if (debug) {
						AppLogger.debug("Insert into Token Table :", insertQueryToken);
					}

					// The token is bound as a parameter rather than joined into the SQL text.
					isTokenSaved = database.execute(insertQueryToken, new Object[] { token });
				}
			}

		} catch (Exception e) {
			if (debug) {
				AppLogger.errorWithThrowable(e);
			}
		}

		return isTokenSaved;

	}

	@Override
	public boolean saveNotification(Object notification) {
		boolean isinserted = false;

		try {
			String createtable = "CREATE TABLE IF NOT EXISTS notificationDetail (rid INTEGER  PRIMARY KEY  AUTOINCREMENT , message text , noticationDate text);";

			// As in saveToken, the table is created if absent, and the insert runs only when that
			// step reports true.
			if (database.delete(createtable)) {

				// The timestamp is stored as text in day-month-year order with 24-hour time, in
				// the US locale.
				String noticationDate = currentTimestamp();

				String insertQuery = "INSERT INTO notificationDetail (message,noticationDate) VALUES (?,?)";

				if (debug) {
					AppLogger.debug("Insert Query : ", insertQuery);
				}

				// The notification object is bound as the message column, alongside the timestamp.
				isinserted = database.execute(insertQuery, new Object[] { notification, noticationDate });
			}

		} catch (Exception e) {
			if (debug) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return isinserted;

	}

	/**
	 * Fetch current timestamp
	 * @return current timestamp formatted as dd-MM-yyyy HH:mm:ss
	 */
	private String currentTimestamp() {
		Format formatter = null;
		Date dateNow = null;

		formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
		dateNow = new Date();
		String currentTimestamp = formatter.format(dateNow);
		return currentTimestamp;

	}

	/**
	 * method to fetch all notifications.
	 * @return ArrayList containing NotificationRecord objects
	 */
	public ArrayList<NotificationRecord> getNotifications() {

		ArrayList<NotificationRecord> notificationList = new ArrayList<NotificationRecord>();
		try {
			String selectQuery = "select * from notificationDetail;";

			if (debug) {
				AppLogger.debug("Select Query : ", selectQuery);
			}

			ArrayList<HashMap<String, Object>> rows = database.select(selectQuery);

			// A malformed row, such as a null column or a non-numeric rid, throws and ends the
			// loop, and the records built so far are returned.
			if (rows.size() != 0) {
				for (HashMap<String, Object> entry : rows) {

					NotificationRecord notiRecord = new NotificationRecord();

					notiRecord.setId(Integer.parseInt(entry.get("rid").toString()));
					notiRecord.setDate(entry.get("noticationDate").toString());
					notiRecord.setMessage(entry.get("message").toString());

					notificationList.add(notiRecord);

				}
			}
		} catch (Exception e) {
			if (debug) {
				AppLogger.errorWithThrowable(e);
			}
		}

		return notificationList;
	}

}
