/*
 * Backs a CustomerProfile with a single JSONObject: each setter writes one key through JsonUtils,
 * and each getter reads that key back with a cast. The constructor calls reset, which installs a
 * fresh object and fills each stored key with an empty string, or an empty JSONArray for the city
 * list. setRequest swaps in an outside object, and later setters then write into it directly.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;

import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class CustomerProfileImpl implements CustomerProfile {

	/**
	 * Every setter and getter goes through this object, so replacing it via setRequest or reset
	 * redirects all of them.
	 */
	private JSONObject request;

	public CustomerProfileImpl() {
		super();
		reset();
	}


	/**
	 * Makes a new object before clearing, so a JSONObject handed in through setRequest is left
	 * untouched; clearRequest alone would overwrite that caller's keys.
	 */
	public void reset() {
		request = new JSONObject();
		clearRequest();
	}

	/**
	 * Keeps the given reference without copying, so the caller and this profile share one object
	 * and see each other's changes.
	 */
	@Override
	public void setRequest(JSONObject json) {
		request = json;
	}

	@Override
	public void clearRequest() {

		// Puts an empty string under each key instead of removing it, so the keys stay present in
		// the request.
		setTitle("");
		setDob("");
		setGender("");
		setAadhaarNumber("");
		setHouse("");
		setStreet("");
		setLocality("");
		setDistrict("");
		setPinCode("");
		setState("");
		setMaritalStatus("");
		setNoOfConnections("");
		setAddress("");
		setName("");
		setLandmark("");
		setUserPhotograph("");
		setCareOf("");
		setSubDistrict("");
		setCity("");
		// The city list is cleared to an empty JSONArray rather than an empty string, matching the
		// JSONArray cast in getDbCity.
		setDbCity(new JSONArray());
		setFatherName("");
		setAckId("");
		setAlternateNumber("");
		// setPlaceholder stores nothing, so no placeholder key is written here.
		setPlaceholder("");

	}

	@Override
	public JSONObject getRequest() {
		return this.request;
	}

	@Override
	public void setTitle(String title) {
		// Title has no getter in CustomerProfile, so it is write-only; the same holds for house,
		// street, locality, district and the other setters without a matching get method.
		JsonUtils.putValue(request, "title", title);
	}

	@Override
	public void setDob(String dob) {
		JsonUtils.putValue(request, "dob", dob);
	}

	/**
	 * Getters cast whatever JsonUtils.getValue returns to String, so a non-string value put under
	 * the same key through a shared request would throw ClassCastException.
	 */
	@Override
	public String getDob() {
		return (String) JsonUtils.getValue(request, "dob");
	}

	@Override
	public void setGender(String gender) {
		JsonUtils.putValue(request, "gender", gender);
	}

	@Override
	public String getGender() {
		return (String) JsonUtils.getValue(request, "gender");
	}

	@Override
	public void setAadhaarNumber(String aadhaarNumber) {
		JsonUtils.putValue(request, "aadhaarNumber", aadhaarNumber);

	}

	@Override
	public String getAadhaarNumber() {
		return (String) JsonUtils.getValue(request, "aadhaarNumber");
	}

	@Override
	public void setHouse(String house) {
		JsonUtils.putValue(request, "house", house);

	}

	@Override
	public void setStreet(String street) {
		JsonUtils.putValue(request, "street", street);
	}

	@Override
	public void setLocality(String locality) {
		JsonUtils.putValue(request, "locality", locality);

	}

	@Override
	public void setDistrict(String district) {
		JsonUtils.putValue(request, "district", district);
	}

	@Override
	public void setPinCode(String pinCode) {
		JsonUtils.putValue(request, "pinCode", pinCode);

	}

	@Override
	public String getPinCode() {
		return (String) JsonUtils.getValue(request, "pinCode");
	}

	@Override
	public void setState(String state) {
		JsonUtils.putValue(request, "state", state);
	}

	@Override
	public String getState() {
		return (String) JsonUtils.getValue(request, "state");
	}

	@Override
	public void setMaritalStatus(String maritalStatus) {
		JsonUtils.putValue(request, "maritalStatus", maritalStatus);

	}

	@Override
	public void setNoOfConnections(String noOfConnections) {
		// The key is noOfConn, not noOfConnections; anything reading the JSON must use this
		// shorter name.
		JsonUtils.putValue(request, "noOfConn", noOfConnections);

	}

	@Override
	public void setUserPhotograph(String avatar) {
		JsonUtils.putValue(request, "userPhotograph", avatar);

	}

	@Override
	public String getUserPhotograph() {
		return (String) JsonUtils.getValue(request, "userPhotograph");
	}

	@Override
	public void setName(String name) {
		JsonUtils.putValue(request, "name", name);
	}

	@Override
	public String getName() {
		return (String) JsonUtils.getValue(request, "name");
	}

	@Override
	public void setAddress(String address) {
		JsonUtils.putValue(request, "address", address);
	}

	@Override
	public String getAddress() {
		return (String) JsonUtils.getValue(request, "address");
	}

	@Override
	public void setLandmark(String landmark) {
		JsonUtils.putValue(request, "landmark", landmark);
	}

	@Override
	public void setCareOf(String careOf) {
		JsonUtils.putValue(request, "careOf", careOf);
	}

	@Override
	public String getCareOf() {
		return (String) JsonUtils.getValue(request, "careOf");
	}

	@Override
	public void setSubDistrict(String subDistrict) {
		JsonUtils.putValue(request, "subDistrict", subDistrict);

	}

	@Override
	public void setCity(String city) {
		JsonUtils.putValue(request, "city", city);

	}

	@Override
	public String getCity() {
		return (String) JsonUtils.getValue(request, "city");
	}

	@Override
	public void setFatherName(String fatherName) {
		JsonUtils.putValue(request, "fatherName", fatherName);
	}

	@Override
	public void setAckId(String ackId) {
		JsonUtils.putValue(request, "ackId", ackId);
	}

	@Override
	public String getAckId() {
		return (String) JsonUtils.getValue(request, "ackId");
	}

	@Override
	public void setAlternateNumber(String alternateNumber) {
		JsonUtils.putValue(request, "alternateNumber", alternateNumber);
	}

	@Override
	public void setDbCity(JSONArray cities) {
		JsonUtils.putValue(request, "dbCity", cities);
	}

	@Override
	public JSONArray getDbCity() {
		return (JSONArray) JsonUtils.getValue(request, "dbCity");
	}

	// Not stored in the request.
	@Override
	public void setPlaceholder(String placeholder) {
	}

	/**
	 * Returns null whatever setPlaceholder was given.
	 */
	@Override
	public String getPlaceholder() {
		return null;
	}
}
