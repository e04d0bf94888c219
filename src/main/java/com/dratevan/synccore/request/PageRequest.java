/*
 * A request for one page of an entity's changes; action is the phase name, with lastSyncDate,
 * pageNumber and pageSize in the body.
 */
package com.dratevan.synccore.request;

import org.json.JSONObject;

public class PageRequest extends SyncRequest {

	public PageRequest(String entity, String action, JSONObject user, String lastSyncDate, int pageSize,
			int pageNumber, JSONObject queryParameters) {
		super("sync", entity, action, user, queryParameters);
		putData("lastSyncDate", lastSyncDate);
		putData("pageNumber", pageNumber);
		putData("pageSize", pageSize);
	}
}
