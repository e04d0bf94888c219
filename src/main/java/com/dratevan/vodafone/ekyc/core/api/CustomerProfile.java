/*
 * Declares a customer's personal and address fields as string setters, with getters for only some
 * of them, plus a city list held as JSON. The whole record is reachable through the request
 * members inherited from SessionRequestHolder.
 */
package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONArray;

public interface CustomerProfile extends SessionRequestHolder {

	void setTitle(String title);

	void setGender(String gender);

	String getGender();

	void setMaritalStatus(String maritalStatus);

	void setNoOfConnections(String noOfConnections);

	void setAadhaarNumber(String aadhaarId);

	String getAadhaarNumber();

	void setDob(String dob);

	String getDob();

	void setHouse(String house);

	void setStreet(String street);

	void setLocality(String locality);

	void setDistrict(String district);

	void setPinCode(String pinCode);

	String getPinCode();

	void setState(String state);

	String getState();

	String getAddress();

	String getCareOf();

	void setAckId(String ackId);

	String getAckId();

	void setAlternateNumber(String alternateNumber);

	/**
	 * Placeholder has both a setter and a getter, but CustomerProfileImpl neither stores nor
	 * returns it.
	 */
	void setPlaceholder(String placeholder);

	void setName(String name);

	void setLandmark(String landmark);

	void setCareOf(String careOf);

	String getCity();

	void setAddress(String address);

	void setSubDistrict(String subDistrict);

	void setCity(String city);

	void setFatherName(String fatherName);

	/**
	 * The city list is the only field here typed as a JSONArray; every other field is a String.
	 */
	JSONArray getDbCity();

	void setDbCity(JSONArray array);

	void setUserPhotograph(String avatar);

	String getUserPhotograph();

	String getName();

	String getPlaceholder();
}
