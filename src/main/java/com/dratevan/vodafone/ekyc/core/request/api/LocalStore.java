package com.dratevan.vodafone.ekyc.core.request.api;

import java.util.ArrayList;

import org.json.me.JSONObject;

/**
 * getAll returns a raw ArrayList. Elements must be cast by the caller.
 */
public interface LocalStore {
	
	public String getValue(String key, String defaultValue);

	public String getValue(String name);
	
	public void save(JSONObject formValues);

	public ArrayList getAll();

	public void remove(String key);

	public boolean contains(String key);

	public void clear();

	public void putInt(String offlineRowIdKey, int rowId);

}
