/*
 * Runs GCM registration off the main thread. doInBackground calls registerDevice, which writes the
 * id into the shared GcmRegistrar fields, saves it through the registrar and broadcasts it only
 * when the save succeeds; onPostExecute then logs the result message when debug is on.
 */
package com.dratevan.gcm.pushnotification.b;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.gcm.pushnotification.a.NotificationConfig;

/**
 * RegisterTask asyncTask to perform registration.
 * 
 */
class RegisterTask extends AsyncTask<Void, Void, String> {

	/**
	 * Each failed register call uses one retry, so one task makes at most five attempts.
	 */
	private int retriesLeft = 5;
	final GcmRegistrar registrar;

	/**
	 * @param registrar
	 */
	RegisterTask(GcmRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	protected String doInBackground(Void... params) {
		return registerDevice(params);
	}

	/**
	 * Registers the device, retrying until it succeeds or the retries run out.
	 * 
	 * @param params
	 * @return RegId
	 */
	protected String registerDevice(Void... params) {
		String msg = "";
		while (retriesLeft > 0) {
			try {

				if (registrar.gcm == null) {
					registrar.gcm = GoogleCloudMessaging.getInstance(registrar.context);
				}
				// This is a blocking network call. If it throws, the lines below are skipped and
				// the loop tries again.
				registrar.registrationId = registrar.gcm.register(registrar.senderId);
				// Retries are set to zero before saving, so an exception in saveToken or
				// broadcastToken does not start another register call.
				retriesLeft = 0;

				msg = "Device registered, registration ID=" + registrar.registrationId;
				if (NotificationConfig.getInstance().getDebug()) {
					AppLogger.debug("regid after registering ", msg);
				}

				// Persist the regID - no need to register again.
				if (registrar.saveToken(registrar.context, registrar.registrationId)) {
					registrar.broadcastToken(registrar.registrationId, registrar.context);
				}

			} catch (Exception ex) {

				// After the fifth failure the loop ends and msg is still empty.
				retriesLeft--;

				if (NotificationConfig.getInstance().getDebug()) {
					AppLogger.errorWithThrowable(ex);
				}
			}
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String msg) {
		logMessage(msg);
	}

	/**
	 * @param msg
	 */
	protected void logMessage(String msg) {
		if (NotificationConfig.getInstance().getDebug()) {
			AppLogger.debug("msg ", msg);

		}

	}

}
