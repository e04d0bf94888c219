/*
 * An init request for an entity, carrying lastSyncDate, pageSize and pageNumber, the last always
 * 0.
 */
package com.dratevan.synccore.request;

import org.json.JSONObject;

public class InitRequest extends SyncRequest {

	public InitRequest(String entity, JSONObject user, String lastSyncDate, int pageSize, JSONObject queryParameters) {
		super("sync", entity, "init", user, queryParameters);
		putData("lastSyncDate", lastSyncDate);
		putData("pageSize", pageSize);
		putData("pageNumber", 0);
	}
}
