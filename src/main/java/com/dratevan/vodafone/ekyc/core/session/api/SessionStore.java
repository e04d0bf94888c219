/*
 * Stores customer entries and a session id, and looks stored values up by id, data type and key.
 */
package com.dratevan.vodafone.ekyc.core.session.api;

import java.util.List;

public interface SessionStore 
{

	String lookupValue(String id, String dataType, String key);

	void clearSession();

	void storeSessionId(String sessionId);

	void storeEntries(List<CustomerDataStore> entryList);

}
