/*
 * Supplies the serialized request strings that a sync step sends for init, each page and
 * completion, plus a check on the configured page size.
 */
package com.dratevan.synccore.request;

import org.json.JSONObject;

public interface SyncRequestProvider {

	public abstract boolean isPageSizeValid();

	public abstract String initRequest(String entity, String lastSyncDate, JSONObject queryParameters);

	public abstract String pageRequest(String entity, String action, int pageNumber, String lastSyncDate,
			JSONObject queryParameters);

	public abstract String completionRequest(String entity, String lastSyncDate, JSONObject queryParameters);

}
