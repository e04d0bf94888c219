/*
 * Copies analytics settings from the secure "analyticsconfig" preferences into the shared
 * AnalyticsConfig singleton, then passes the database settings on to SqliteDatabase. Each key is
 * optional, and a null value leaves the current setting unchanged.
 */
package com.dratevan.analytics.utility;

import android.content.Context;

import com.dratevan.analytics.AnalyticsConfig;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.SqliteDatabase;

import dratevan.device.security.DratevanSecurePreferences;

/**
 * Utility class for Analytics
 */
public class AnalyticsUtils {


	public static void loadConfig(Context context) { 
		try {
			DratevanSecurePreferences prefs = new DratevanSecurePreferences(context, "analyticsconfig", "<SECURE_PREFERENCES_PASSWORD>", true);
			AnalyticsConfig config = AnalyticsConfig.getInstance();
			// LOGS is read first so that the debug logging of the keys after it already follows
			// the new setting.
			String configValue = prefs.getString("LOGS");
			if(configValue != null){
				config.setAnalyticsLogEnabled(Boolean.parseBoolean(configValue));
			}
			configValue = prefs.getString("URL");
			if(configValue != null){
				if(config.isAnalyticsLogEnabled()){
					AppLogger.debug("URL", configValue);
				}
				config.setUrl(configValue);
			}
			configValue = prefs.getString("APPLICATION_ID");
			if(configValue != null){
				if(config.isAnalyticsLogEnabled()){
					AppLogger.debug("APPLICATION_ID", configValue);
				}
				config.setApplicationId(configValue);
			}
			// If SHEDULE_TIME or LIMIT is not an integer, parseInt throws. The catch below then
			// skips every remaining key and applyConfiguration.
			configValue = prefs.getString("SHEDULE_TIME");
			if(configValue != null){
				config.setScheduleTime(Integer.parseInt(configValue));
				if(config.isAnalyticsLogEnabled()){
					AppLogger.debug("SHEDULE_TIME", configValue);
				}
			}
			configValue = prefs.getString("LIMIT");
			if(configValue != null){
				config.setLimit(Integer.parseInt(configValue));
				if(config.isAnalyticsLogEnabled()){
					AppLogger.debug("LIMIT", configValue);
				}
			}
			configValue = prefs.getString("DBNAME");
			// An empty database name is ignored as well as a null one, so the earlier name is
			// kept.
			if(configValue != null && !configValue.equalsIgnoreCase("")){
				config.setDatabaseName(configValue);
			}
			configValue = prefs.getString("DBPASSWORD");
			if(configValue != null){
				config.setDatabasePassword(configValue);
			}
			configValue = prefs.getString("DBLOGS");
			if(configValue != null){
				config.setDbLogEnabled(Boolean.parseBoolean(configValue));
			}
			applyConfiguration(config, context);
		} catch (Exception e) {
			if (AnalyticsConfig.getInstance().isAnalyticsLogEnabled()) {
				AppLogger.errorWithThrowable(e);
			}

		}
	}

	private static void applyConfiguration(AnalyticsConfig config, Context context) { 
		// The database is configured only when both a name and a password are known; otherwise
		// SqliteDatabase is left untouched.
		if (config.getDatabaseName() == null || config.getDatabasePassword() == null) {
			return;
		}

		SqliteDatabase.setConfiguration(config.getDatabaseName(), config.getDatabasePassword(), config.isDbLogEnabled(), context);
	}
	
}
