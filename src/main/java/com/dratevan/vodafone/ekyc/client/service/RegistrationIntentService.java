/*
 * Fetches the current Firebase instance token on the IntentService worker thread, hands it to a
 * TokenSendRunnable, and saves it in the local notification store. fetchToken initializes
 * Firebase, waits two seconds, then blocks until the instance-ID task finishes. It writes the
 * result to the token field, which onHandleIntent reads afterwards. If the first fetch returns
 * null or the text "null", it fetches once more and sends that result.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.gcm.pushnotification.c.NotificationStore;
import com.dratevan.gcm.pushnotification.c.SqliteNotificationStore;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class RegistrationIntentService extends IntentService {

	/**
	 * Shared between fetchToken and onHandleIntent. A failed fetch leaves its earlier value in
	 * place.
	 */
	String token = null;

	public RegistrationIntentService() {
		super(RegistrationIntentService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String newtokenGcm = fetchToken();

		if (newtokenGcm != null && !newtokenGcm.equalsIgnoreCase("null")) {
			TokenSendRunnable t = new TokenSendRunnable(this, this, newtokenGcm);
			// Calling run() directly runs the sender on this worker thread and finishes before the
			// token is stored.
			t.run();
		} else {
			// The second attempt's result is passed on even if it is still null.
			TokenSendRunnable t = new TokenSendRunnable(this, this, fetchToken());
			t.run();

		}

		// Stores the token field, which holds the latest successful fetch, possibly the one from
		// the retry.
		if (token != null) {
			storeToken(this, token);

		}

	}

	/**
	 * Saves the token in the local notification store and prepares the notification columns.
	 * 
	 * @param token
	 *            The new token.
	 * 
	 * @return always true
	 */
	private boolean storeToken(Context context, String token) {

		// All exceptions in these store steps are caught and logged. A failure skips the remaining
		// steps, but the method still returns true.
		try {
			// The previously saved token is read only to be logged.
			String dBtokenList = new SqliteNotificationStore(context)
					.getToken();

			SqliteNotificationStore store = new SqliteNotificationStore(context);
			AppLogger.info("dBtokenList :"+SecurePreferenceHelper.getSecureString(this, "storeFcmToken"));
			AppLogger.info("dBtokenList 2 :"+dBtokenList);
			AppLogger.info("dBtokenList is not equals :"+token);
			// saveToken is called inside this log statement, so removing the log line would also
			// remove the save.
			AppLogger.info("dBtokenList is saved in DB:"+store.saveToken(token));
			new SqliteDatabase(context).delete("CREATE TABLE IF NOT EXISTS notificationDetail (rid INTEGER  PRIMARY KEY  AUTOINCREMENT , message text , noticationDate text);");
			BannerOfferStore bannerOffer = new BannerOfferStore(context);
			// Runs after the token is saved; a failure in any earlier step means it does not run.
			bannerOffer.addNotificationColumns();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return true;
	}

	private String fetchToken() {

// Firebase must be initialized before FirebaseInstanceId.getInstance below.
FirebaseApp.initializeApp(getApplicationContext());




		try {
			// Pauses two seconds before asking for the token. If interrupted, it logs the error,
			// restores the interrupt flag and continues.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			AppLogger.errorWithThrowable(e);
			Thread.currentThread().interrupt();
		}


Task<InstanceIdResult> idTask = FirebaseInstanceId.getInstance().getInstanceId();
// FcmTokenListener is notified when the task completes, in addition to the blocking wait below.
idTask.addOnCompleteListener(new FcmTokenListener(this));
		try {
			// Waits on the worker thread for the token task to complete.
			InstanceIdResult result = Tasks.await(idTask);
			// A failed or interrupted wait leaves token unchanged.
			if (result != null) {
				token = result.getToken();
			}
		} catch (ExecutionException e) {
			AppLogger.errorWithThrowable(e);
		} catch (InterruptedException e) {
			AppLogger.errorWithThrowable(e);
			Thread.currentThread().interrupt();
		}

		// Returns the field, so after a failure it returns whatever token held before.
		return token;

	}
}
