package com.dratevan.gcm.pushnotification.c;

/**
 * Plain holder filled by getNotifications. id is the row's rid, and date is the stored timestamp
 * text.
 */
public class NotificationRecord {
	
	private int id;
	private String message;
	private String date;
	
	/**
	 * method to set notification message for record
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * method to set notification date for record
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * method to set notification id for record
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
}
