/*
 * Contract that sync modules report progress and failures to, and ask for values and
 * configuration.
 */
package com.dratevan.synccore.sync;

import org.json.JSONObject;

public interface SyncCallback {
	void onProgress(String data, String uniqueKey, float completion);

	void onFailure(String data, Object error);

	String getValue(String key);

	JSONObject getConfig(String data);

}
