/*
 * Builds a request as a JSON object, with one key per RequestModel setter. On construction, every
 * mandatory key is filled with a default, so the object always has the full key set even before
 * callers set anything. Each setter writes through JsonUtils.putValue into the current object.
 * getRequest hands out that same object, so later setter calls change what the caller already
 * holds.
 */
package com.dratevan.vodafone.ekyc.core.request.impl;

import com.dratevan.vodafone.ekyc.core.request.api2.RequestModel;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class JsonRequestModel implements RequestModel {

	/**
	 * The one mutable object that every setter writes into and getRequest returns; it is replaced
	 * by init and by setRequest.
	 */
	private JSONObject json;

	public JsonRequestModel() {
		init();
	}

	/**
	 * Starts from a new empty object and then adds all defaults, so any earlier object handed out
	 * by getRequest is no longer written to.
	 */
	public void init() {
		json = new JSONObject();
		clearRequest();
	}

	@Override
	public void setRequest(JSONObject request) {
		// Adopts the caller's object as is, without adding missing keys; later setters modify that
		// object directly.
		json = request;
	}

	@Override
	public void clearRequest() {
		// making sure that the json object has all the mandatory keys
		setClient("");
		setEntityId("");
		setCheckVersion("");
		setVersion("");
		// The sync fields default to "false" and "0"; all other fields default to an empty string.
		setSyncCheck(String.valueOf(false));
		setSyncDate("0");
		setVersionCode("");
		setDeviceModel("");
		setOpt2("");
		setNetwork("");
		setOpt1("");
		setLat("");
		setLong("");
	}

	@Override
	public JSONObject getRequest() {
		return json;
	}

	@Override
	public void setClient(String client) {
		// putValue logs a JSONException instead of throwing it, so a failed write leaves the key
		// unchanged without telling the caller.
		JsonUtils.putValue(json, "client", client);
	}

	@Override
	public void setEntityId(String entityId) {
		JsonUtils.putValue(json, "entityId", entityId);
	}

	@Override
	public void setCheckVersion(String checkVersion) {
		JsonUtils.putValue(json, "checkVersion", checkVersion);
	}

	@Override
	public void setVersion(String version) {
		JsonUtils.putValue(json, "version", version);
	}

	@Override
	public void setSyncCheck(String syncCheck) {
		JsonUtils.putValue(json, "syncCheck", syncCheck);
	}

	@Override
	public void setSyncDate(String syncDate) {
		JsonUtils.putValue(json, "syncDate", syncDate);
	}

	@Override
	public void setVersionCode(String currentVersion) {
		JsonUtils.putValue(json, "versionCode", currentVersion);
	}

	@Override
	public void setDeviceModel(String deviceModel) {
		JsonUtils.putValue(json, "deviceModel", deviceModel);
	}

	@Override
	public void setOpt2(String opt2) {
		JsonUtils.putValue(json, "opt2", opt2);
	}

	@Override
	public void setNetwork(String network) {
		JsonUtils.putValue(json, "network", network);
	}

	@Override
	public void setLat(String lat) {
		JsonUtils.putValue(json, "lat", lat);
	}

	@Override
	public void setLong(String longitude) {
		JsonUtils.putValue(json, "long", longitude);
	}

	@Override
	public void setOpt1(String opt1) {
		JsonUtils.putValue(json, "opt1", opt1);
	}
}
