package com.dratevan.android.component.logging;

/**
 * Implements Singleton class maintaining the state of {@link AppLogger} and
 * {@link DratevanLoggerSubmitService}.
 * 
 */

public class LoggerConfig {

	/**
	 * Singleton instance to this class.
	 */
	private static LoggerConfig instance;
	/**
	 * Server url where logs are sent.
	 */
	private String serverUrl;
	/**
	 * Application id defining an unique application.
	 */
	private String applicationId;
	/**
	 * Type of application.
	 */
	private String applicationType;
	
	private String applicationName;
	
	/**
	 * Maximum number of retries to send logs.
	 */
	private int maxRetries;
	/**
	 * Batch size defining the no. of logs to transmit in a single request.
	 */
	private int batchSize;
	
	private String userId;

	/**
	 * Defaults are 10 logs per batch and 15 retries, with an empty url and empty application
	 * fields. userId stays null until setUserId is called.
	 */
	private LoggerConfig() {
		maxRetries = 15;
		batchSize = 10;
		serverUrl = "";
		applicationId = "";
		applicationType = "";
		applicationName = "";
	}

	/**
	 * Method to return Singleton instance of this Class.
	 * 
	 * @return LoggerConfig singleton instance
	 */
	public static synchronized LoggerConfig getInstance() {
		// This method is synchronized, so concurrent first calls still share one instance and one
		// set of settings.
		if (instance == null) {
			instance = new LoggerConfig();
		}
		return instance;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
