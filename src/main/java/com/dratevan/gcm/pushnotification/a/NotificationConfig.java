package com.dratevan.gcm.pushnotification.a;

/**
 * NotificationConfig is a configuration class that has different configuration methods used
 * with Gcm Notification.
 * 
 */
public class NotificationConfig {

	/**
	 * Defaults to true, so every component logs until setDebug(false) is called.
	 */
	private boolean debug = true; // enables debug logging
	private boolean enabled = true; // lets you enable/disable component for testing purpose
	/**
	 * Must be non-null and non-empty before GcmRegistrar.register runs, or register throws
	 * GenericException.
	 */
	private String senderId; // Sender Id.
	private int attempts = 0;

	/**
	 * Singleton instance of NotificationConfig
	 */
	private static NotificationConfig instance = null;

	private NotificationConfig() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, which every class here
	 * reads for debug and sender id.
	 */
	public static synchronized NotificationConfig getInstance() {
		if (instance == null) {
			instance = new NotificationConfig();
		}
		return instance;
	}

	/**
	 * Allows developers to enable or disable the debug mode
	 * 
	 * @param debug
	 *            boolean Flag to set the debug mode of component
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets SenderId.
	 * 
	 * @param senderId
	 */
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	/**
	 * Gets SenderId.
	 * 
	 * @return senderId
	 */
	public String getSenderId(){
		return senderId;
	}
	

	/**
	 * Gets the debug mode
	 * 
	 * @return debug flag
	 */
	public boolean getDebug() {
		return debug;
	}
	
}
