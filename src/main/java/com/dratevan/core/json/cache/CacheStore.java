package com.dratevan.core.json.cache;

import java.util.Vector;

/**
 * Lookups go by key name only and scan the text last passed to load.
 */
public interface CacheStore {
	/**
	 * Loads the text that later lookups scan
	 * 
	 * @param data
	 */
	
	void load(String data);
	
	/**
	 * Extracts the String value of the given key
	 * 
	 * @param searchString
	 */
	String getString(String searchString);
	
	/**
	 * Extracts the Json objects inside the value of the given key
	 * 
	 * @param searchString
	 */
	Vector getObjects(String searchString);
	
}
