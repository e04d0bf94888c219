/*
 * Declares storage for flow sessions and keyed entries, with listing of pending, all and stored
 * keys, and full clearing.
 */
package com.dratevan.vodafone.ekyc.core.flow.session;

import java.util.ArrayList;

public interface FlowStore {

	void saveFlow(SessionState sessionState);
	void saveEntry(String key, int value, String extra);
	void removeEntry(String key);
	ArrayList getPendingTransactions();
	ArrayList getAllTransactions();
	ArrayList<String> getStoredKeys();
	void clearStore();
}
