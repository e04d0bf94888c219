package com.dratevan.gcm.pushnotification.c;

/**
 * Interface to persist registration id and notification related data.
 * 
 */
public interface NotificationStore {
	/**
	 * Returns the stored registration token. The SQLite store gives empty when none is stored or
	 * the read fails.
	 */
	public String getToken();

	public boolean saveNotification(Object notification);
}
