/*
 * Stores recently used menu modules and the last known location in a local SQLite database through
 * one DatabaseAccess. getInstance creates the single instance on its first call. Each write runs
 * an update and then an insert guarded by SQLite changes(), so a module name or the location row
 * is updated in place when it already exists and added only when it does not. Reads turn the
 * selected rows back into module names or a Location.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.data;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.store.api.StoreDataApi;
import com.dratevan.vodafone.ekyc.core.store.impl.Location;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeRepository implements StoreDataApi {

	private static final String TAG = HomeRepository.class.getSimpleName();
	private Context context;
	@SuppressWarnings("unused")
	private AnalyticsTracker logger;
	private DatabaseAccess database;
	private static StoreDataApi instance;

	/**
	 * The context from the first getInstance call is kept for the life of the instance.
	 */
	private HomeRepository(Context context) {
		this.context = context;
		this.logger = AnalyticsTracker.getInstance(context);
		this.database = new SqliteDatabase(context);
	}

	public static synchronized StoreDataApi getInstance(Context context) {
		if (instance == null) {
			instance = new HomeRepository(context);
		}
		return instance;
	}

	@Override
	public void addItem(MenuItem item, String dateTime) {

		// Upsert: update the existing row, insert only when nothing was changed
		String query = "update recentModuleTable set timeStamp = ?,moduleType=?,isNew=?,isActive=? WHERE moduleName like ?";
		// The label is matched against moduleName. Title goes to moduleType, subtitle to isNew and
		// description to isActive, and the insert below uses the same mapping.
		this.database.execute(query, new String[] { dateTime, item.getTitle(), item.getSubtitle(), item.getDescription(), item.getLabel() });

		String insertQuery = "insert into recentModuleTable(moduleName,timeStamp,moduleType,isActive,isNew) SELECT ?,?,?,?,? WHERE (Select Changes() = 0)";
		// changes() counts the rows touched by the previous statement, so this SELECT yields a row
		// to insert only when the update matched nothing.
		this.database.execute(insertQuery, new String[] { item.getLabel(), dateTime, item.getTitle(), item.getDescription(), item.getSubtitle() });
	}

	@Override
	public ArrayList<String> getValues(String type) {
		String query = "select DISTINCT moduleName from recentModuleTable where moduleType=? ORDER BY isActive DESC";
		// An empty type drops the filter and lists every module. Otherwise type is put into the
		// query's placeholder.
		if (type.isEmpty())
			query = "select DISTINCT moduleName from recentModuleTable ORDER BY isActive DESC";
		// type must be non-null, since isEmpty is called on it. The unfiltered query has no
		// placeholder, so it gets null arguments.
		ArrayList<HashMap<String, Object>> list = ((SqliteDatabase) this.database).select(query, type.isEmpty() ? null : new String[] { type });

		ArrayList<String> recentList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// Each row is read by its moduleName key. DISTINCT keeps one entry per name, in
			// descending isActive order.
			recentList.add((String) list.get(i).get("moduleName"));
		}

		return recentList;
	}

	@Override
	public void setLocation(Location location) {

		// The order matches both statements' placeholders: latitude, longitude, the name into city
		// and the address into timestamp.
		Object[] objArray = new Object[] { location.getLatitude(), location.getLongitude(), location.getName(), location.getAddress() };

		// Only the row with rid 1 is updated. If that row is absent, the following insert adds a
		// row instead.
		Boolean isUpdate = this.database
				.execute(
						"Update locationData set latitude=?,longitude=?,city=?,timestamp=? where rid=1",
						objArray);
		Boolean isInsert = this.database
				.execute(
						"Insert into locationData (latitude,longitude,city,timestamp) Select ?,?,?,? where (Select Changes() = 0)",
						objArray);
		// Both results are logged at error level, whatever they are.
		AppLogger.error("isUpdate " + isUpdate + " isInsert " + isInsert);

	}

	@Override
	public Location getLocation() {
		ArrayList<HashMap<String, Object>> location = this.database
				.select("Select * from locationData");
		Location locationHolder;
		if (location.size() == 0) {
			// Placeholder used when no location has been stored yet
			locationHolder = new Location(-801d, -801d, "LNF", "");
		} else {
			// Only the first row is used. Latitude and longitude are parsed from their string
			// form, so a non-numeric stored value throws NumberFormatException.
			locationHolder = new Location(
					Double.parseDouble(String.valueOf(location.get(0).get("latitude"))),
					Double.parseDouble(String.valueOf(location.get(0).get("longitude"))),
					(String) location.get(0).get("city"),

					(String) location.get(0).get("timestamp"));

		}

		return locationHolder;

	}

	@Override
	public boolean validate(String currentTime, ArrayList<Boolean> previousDay) {
		// Matches rows whose date is on or before the date of currentTime. date() drops the time
		// of day, so any row from the same day counts.
		String query = "select timestamp from locationData where date(timestamp)<date('"
				+ currentTime + "') OR date(timestamp)=date('" + currentTime + "')";
		ArrayList<HashMap<String, Object>> location = this.database
				.select(query);
		// A second result goes to the caller through the list: true is appended when locationData
		// has no rows at all.
		previousDay.add(this.database.select("Select * from locationData").size() == 0);
		// True when at least one stored timestamp falls on or before currentTime's date.
		return !(location == null || location.size() == 0);
	}

	@Override
	public void removeLocation(Location location) {
		// Only the city column of row rid 1 changes, set to the location's name; the coordinates
		// and timestamp stay as they were.
		Object[] objArray = new Object[] { location.getName() };

		this.database.execute(
				"Update locationData set city=? where rid=1 ", objArray);
	}
}
