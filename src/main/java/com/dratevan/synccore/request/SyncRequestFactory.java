/*
 * Turns provider calls into serialized JSON strings, adding the page size and user it was built
 * with to each init, page and completion request.
 */
package com.dratevan.synccore.request;

import com.dratevan.android.component.logging.AppLogger;

import org.json.JSONObject;

public class SyncRequestFactory implements SyncRequestProvider {

	private int pageSize;
	private JSONObject user;

	public SyncRequestFactory(int pageSize, JSONObject user) {
		super();
		this.pageSize = pageSize;
		this.user = user;
	}

	@Override
	public boolean isPageSizeValid() {
		boolean valid = true;
        // Accepts page sizes from 1 to 10000; anything else is logged as an error and reported
        // invalid.
        if (pageSize <= 0 || pageSize > 10000) {
            AppLogger.error("Enter page size between 0 to 10,000");
            valid = false;
        }
		return valid;
	}

	@Override
	public String initRequest(String entity, String lastSyncDate, JSONObject queryParameters) {
		// Each call builds a new request object, so no state is shared between requests.
		return new InitRequest(entity, user, lastSyncDate, pageSize, queryParameters).build().toString();
	}

	@Override
	public String pageRequest(String entity, String action, int pageNumber, String lastSyncDate, JSONObject queryParameters) {
		return new PageRequest(entity, action, user, lastSyncDate, pageSize, pageNumber, queryParameters).build().toString();
	}

	@Override
	public String completionRequest(String entity, String lastSyncDate, JSONObject queryParameters) {
		return new CompletionRequest(entity, "completion", user, lastSyncDate, queryParameters).build().toString();
	}

}
