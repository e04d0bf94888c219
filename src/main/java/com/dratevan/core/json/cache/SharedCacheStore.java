/*
 * Offers one process-wide CacheStore backed by a single JsonScanner. Calling load replaces the
 * scanned text for every caller, so lookups return results from whatever text was loaded last.
 */
package com.dratevan.core.json.cache;

import java.util.Vector;

public class SharedCacheStore implements CacheStore {

	private static SharedCacheStore instance;
	private JsonScanner scanner;

	private SharedCacheStore() {
		scanner = new JsonScanner();
	}

	/**
	 * Synchronised so that concurrent first calls create only one instance; the lookups themselves
	 * are not synchronised.
	 */
	public static synchronized SharedCacheStore getInstance() {
		if (instance == null) {
			instance = new SharedCacheStore();
		}
		return instance;
	}

	@Override
	public void load(String searchString) {
		scanner.load(searchString);
	}

	@Override
	public String getString(String jsonPath) {
		return scanner.getString(jsonPath);
	}
	
	@Override
	public Vector getObjects(String jsonPath) {
		return scanner.getObjects(jsonPath);
	}

}
