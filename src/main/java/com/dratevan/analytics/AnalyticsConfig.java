package com.dratevan.analytics;

/**
 * Process-wide settings with defaults: empty url and application id, a 15-minute schedule, 10
 * records per request and logging off. databaseName stays null until set, and AnalyticsService
 * treats that as a sign that initialization has not happened.
 */
public class AnalyticsConfig {
	
	private static AnalyticsConfig instance;
	/*
	 * Config details
	 */
	private String url = "";
	private String applicationId = "";
	/**
	 * In minutes. Callers multiply by 60000 in int arithmetic, so values above 35791 overflow.
	 */
	private int scheduleTime = 15;
	/**
	 * Used as the divisor for page counts in AnalyticsService, so it must be positive.
	 */
	private int limit = 10;
	private boolean analyticsLogEnabled = false;

	/*
	 * Database details
	 */

	private String databaseName;
	private String databasePassword;
	private boolean dbLogEnabled;

	/**
	 * Instances come only from getInstance.
	 */
	private AnalyticsConfig() {

	}

	/**
	 * Method to get the instance of {@link AnalyticsConfig}.
	 * 
	 * @return the AnalyticsConfig instance
	 */
	public static synchronized AnalyticsConfig getInstance() {

		// getInstance is synchronized so concurrent first calls still create a single instance.
		if (instance == null) {
			instance = new AnalyticsConfig();
		}

		return instance;
	}

	/**
	 * Method to get the analytics submission url.
	 * 
	 * @return the analytics submission url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Method to set the analytics submission url.
	 * 
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Method to get the application id which will uniquely identify the
	 * application from which analytics data is being sent.
	 * 
	 * @return the application id
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * Method to set the application id which will uniquely identify the
	 * application from which analytics data is being sent.
	 * 
	 */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * Method to get the background service schedule time in minutes.
	 * 
	 * @return the background service schedule time in minutes
	 */
	public int getScheduleTime() {
		return scheduleTime;
	}

	/**
	 * Method to set the background service schedule time in minutes.
	 * 
	 * @param scheduleTime
	 *            background service schedule time in minutes
	 */
	public void setScheduleTime(int scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	/**
	 * Method to get the maximum number of analytics data records to be sent to
	 * the server in one request.
	 * 
	 * @return the maximum record limit
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * Method to set the maximum number of analytics data records to be sent to
	 * the server in one request.
	 * 
	 * @param limit
	 *            The maximum record limit
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Method to find if debug log is enabled or not.
	 * 
	 * @return true if debug log is enabled else false
	 */
	public boolean isAnalyticsLogEnabled() {
		return analyticsLogEnabled;
	}

	/**
	 * Method to enable or disable debug log.
	 * 
	 */
	public void setAnalyticsLogEnabled(boolean analyticsLogEnabled) {
		this.analyticsLogEnabled = analyticsLogEnabled;
	}

	/*
	 * ************************** DATABASE DETAILS
	 * ****************************************
	 */
	/**
	 * Method to get the database name for analytics data storage.
	 * 
	 * @return the database name
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Method to set the database name for analytics data storage.
	 * 
	 * @param databaseName
	 *            the database name
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Method to get the password to access the database for analytics data
	 * storage.
	 * 
	 * @return the database password
	 */
	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Method to set the password to access the database for analytics data
	 * storage.
	 * 
	 * @param databasePassword
	 *            the database password
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	/**
	 * Method to find if database log is enabled or not.
	 * 
	 * @return true if database log is enabled else false
	 */
	public boolean isDbLogEnabled() {
		return dbLogEnabled;
	}

	/**
	 * Method to enable or disable database log.
	 * 
	 * @param dbLogEnabled
	 *            boolean value specifying if database log is enabled or not
	 */
	public void setDbLogEnabled(boolean dbLogEnabled) {
		this.dbLogEnabled = dbLogEnabled;
	}

	/**
	 * Method to return string representation of {@link AnalyticsConfig}.
	 * 
	 * @return string representation of {@link AnalyticsConfig}
	 */
	@Override
	public String toString() {
		// The password is masked so the result can be logged.
		return String
				.format("AnalyticsConfigurationManager [url=%s, applicationId=%s, scheduleTime=%s, limit=%s, isAnalyticsLogEnabled=%s, databaseName=%s, databasePassword=%s, isDbLogEnabled=%s]",
						url, applicationId, scheduleTime, limit,
						analyticsLogEnabled, databaseName, "******",
						dbLogEnabled);
	};
}
