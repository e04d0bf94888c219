/*
 * Session-scoped string key-value store with two write methods, lookup and presence checks, and a
 * list of stored plan profiles.
 */
package com.dratevan.vodafone.ekyc.core.api;

import java.util.ArrayList;

public interface SessionStore {

	String getSessionId();

	void putValue(String key, String value);

	String getValue(String key);

	boolean hasValue(String key);

	void storeValue(String key, String value);

	ArrayList<IdentityDetails> getAllProfiles();
}
