package com.dratevan.android.component.logging;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.component.logging.database.LogDatabase;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;

import java.util.ArrayList;

/**
 * IntentService class which fetches logs(size determined by batchSize) from
 * {@link LogDatabase} and sends it to server.
 * 
 */

public class DratevanLoggerSubmitService extends IntentService {

	/**
	 * Database helper class for logging.
	 */
	private LogDatabase logDatabase;
	/**
	 * Http client to communicate with server.
	 */
	private Communicable httpClient;
	/**
	 * Preferences where log submit status is maintained.
	 */
	private PreferenceStore preferences;
	/**
	 * Log payload.
	 */
	private LogBatchPayload payload;
	/**
	 * Context object.
	 */
	private Context context;
	/**
	 * Batch size defining the no. of logs to trasmit in one request.
	 */
	private int batchSize;
	/**
	 * Server url.
	 */
	private String serverUrl;
	/**
	 * Flag to indicated log submission status.
	 */
	private boolean running;

	public DratevanLoggerSubmitService() {
		super(DratevanLoggerSubmitService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Each dependency is created only if it is still unset, so values assigned before onCreate
		// are kept.
		if (null == logDatabase) {
			logDatabase = new LogDatabase(context);
		}
		if (null == httpClient) {
			httpClient = new CommunicationClient(context);
		}
		if (null == preferences) {
			preferences = PreferenceStore.getInstance(context);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			ArrayList<LoggerModel> remoteLogModelList;
			// ISRUNNING lives in shared preferences. While it is true, the intent sends nothing.
			// It is set back to false when each intent ends and in onDestroy.
			running = preferences.getBoolean("ISRUNNING");

			RequestData requestData = new RequestData();
			requestData.setContentType("application/json");
			LoggerConfig config = LoggerConfig.getInstance();
			serverUrl = config.getServerUrl();
			batchSize = config.getBatchSize();
			httpClient.setAllowInvalidHostName(false);
			httpClient.setTimeout(180);
			httpClient.setEncrypted(false);

			if (!running) {
				preferences.setBoolean("ISRUNNING", true);
				running = true;
				// At most batchSize logs are sent per intent, and the rest wait for a later start.
				// An empty result sends no request.
				remoteLogModelList = logDatabase.getPendingLogs(batchSize);
				if (remoteLogModelList.size() > 0) {
					payload = new LogBatchPayload();
					for (LoggerModel logger : remoteLogModelList) {
						payload.addEntry(logger.getData());
					}
					requestData.setBody(payload.build().toString());
					Response response = httpClient
							.request(serverUrl, requestData);

					// Logs are deleted only when both the transport and the server status report
					// success. Otherwise they stay in the database for a later attempt.
					if (response.isSuccess()) {
						if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
							logDatabase.deleteLogs(remoteLogModelList);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure ends this intent quietly. ISRUNNING is cleared below.
			e.printStackTrace();
		} finally {
			preferences.setBoolean("ISRUNNING", false);
			running = false;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preferences.setBoolean("ISRUNNING", false);
		stopSelf();
	}
}
