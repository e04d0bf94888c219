/*
 * A completion request for an entity: action is fixed to completion and the body carries only
 * lastSyncDate.
 */
package com.dratevan.synccore.request;

import org.json.JSONObject;

public class CompletionRequest extends SyncRequest {

	public CompletionRequest(String entity, String action, JSONObject user, String lastSyncDate,
			JSONObject queryParameters) {
		super("sync", entity, "completion", user, queryParameters);
		putData("lastSyncDate", lastSyncDate);
	}
}
