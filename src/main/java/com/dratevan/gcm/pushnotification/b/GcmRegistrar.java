package com.dratevan.gcm.pushnotification.b;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.gcm.pushnotification.a.NotificationConfig;
import com.dratevan.gcm.pushnotification.c.SqliteNotificationStore;
import com.dratevan.gcm.pushnotification.common.GenericException;

/**
 * GcmRegistrar Provides mechanism to registerDevice GCM service in background.
 * it is responsible for performing all the checks and finally registering and storing registered id locally.
 * 
 */
public class GcmRegistrar {

	/**
	 * RegisterTask reads and writes these fields on its background thread. register sets context
	 * and senderId before the task starts.
	 */
	GoogleCloudMessaging gcm;
	Context context;
	/**
	 * Set first to the stored token, then to the id GCM returns.
	 */
	String registrationId = "";
	String senderId = "";

	/**
	 * Call this method to register for Gcm Service.
	 * 
	 * @param context
	 */
	public void register(Context context) {

		// Context is checked first because the network and Play Services checks read it. Each
		// failed check throws GenericException.
		if (context == null) {
			throw new GenericException("context can not be null");
		}
		this.context = context;

		if (!isNetworkAvailable()) {
			throw new GenericException("No internet connection. Please turn on internet connection.");
		}

		if (!hasSenderId()) {
			throw new GenericException("No sender id defined in notification Configuration.");
		}

		if (!isPlayServicesAvailable()) {
			throw new GenericException("No google play service library installed on device");
		}

		// all checks passed. Now start with registration
		initialize(context);
	}

	/**
	 * method to initialize gcm and start registration task. This task will be executed on background thread.
	 * 
	 * @param context
	 */
	private void initialize(Context context) {
		// Failures here are only logged, so register returns normally even when no task is
		// started.
		try {
			gcm = GoogleCloudMessaging.getInstance(context);
			registrationId = getRegistrationId(context);
			startRegisterTask();

		} catch (Exception e) {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * check if sender id is set
	 * 
	 * @return true if id is set else false
	 */
	private boolean hasSenderId() {
		boolean senderId = true;
		try {
			this.senderId = NotificationConfig.getInstance().getSenderId();
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.debug("senderId", this.senderId);
			}

			// A null or empty sender id counts as missing. Any exception while reading it also
			// gives false.
			if (this.senderId == null || NotificationConfig.getInstance().getSenderId().equals("")) {
				senderId = false;
			}
		} catch (Exception e) {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.errorWithThrowable(e);
			}
			senderId = false;
		}
		return senderId;
	}

	/**
	 * check if internet connection is available on a device
	 * 
	 * @return Return true if Internet Connection is available.
	 */
	private boolean isNetworkAvailable() {
		boolean flag = false;
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			// Only Wi-Fi or mobile count. A null active network or any other network type gives
			// false.
			if (info != null) {
				flag = (info.getType() == ConnectivityManager.TYPE_WIFI)
						|| (info.getType() == ConnectivityManager.TYPE_MOBILE);
			}

		} catch (Exception e) {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return flag;
	}

	/**
	 * Gets the current registration id for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @param context
	 *            application's context.
	 * @return registration id, or empty string if there is no existing registration.
	 */
	public String getRegistrationId(Context context) {
		// A null from the store becomes empty, so callers only need to test for empty.
		String registrationId = "";
		// Check if regid already stored

		SqliteNotificationStore notificationStore = new SqliteNotificationStore(context);
		registrationId = notificationStore.getToken();
		if (registrationId == null) {
			registrationId = "";
		} else if (registrationId.isEmpty()) {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.debug("NOTIFICATION_COMPONENT");
				AppLogger.debug("GCMDemo", "Registration not found.");
				AppLogger.debug("NOTIFICATION_COMPONENT");
			}
			registrationId = "";
		} else {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.debug("RegistrationId :", registrationId);
			}
		}
		return registrationId;
	}

	/*
	 * Start a new registration task
	 */
	private void startRegisterTask() {
		RegisterTask registerTask = new RegisterTask(this);
		registerTask.execute();
	}

	/**
	 * @param context
	 * @param regid
	 * @return true if token is saved to local storage
	 */
	boolean saveToken(Context context, String regid) {

		// Opens a new store on each call. Returns true only when the token row is written.
		SqliteNotificationStore notificationStore = new SqliteNotificationStore(context);
		return notificationStore.saveToken(regid);
	}

	/**
	 * Checks the device to ensure it has the Google Play Services APK.
	 * 
	 * @return Returns true if Google Play Services is available else false.
	 */
	private boolean isPlayServicesAvailable() {
		// Any result other than SUCCESS gives false, and so does an exception.
		boolean isAvailable = false;
		try {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
				isAvailable = false;
			} else {
				isAvailable = true;
			}
		} catch (Exception e) {
			if (NotificationConfig.getInstance().getDebug()) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return isAvailable;
	}

	/**
	 * @param regid
	 * @param context
	 */
	void broadcastToken(String regid, Context context) {

		// Receivers read the token from the extra TOKENID. setPackage limits delivery to this app,
		// and nothing is sent when context is null.
		Intent intent = new Intent();
		intent.putExtra("TOKENID", regid);
		intent.setAction("com.dratevan.gcm.pushnotification.core.IS_TOKEN_RECEIVED");
		if (context != null) {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

}
