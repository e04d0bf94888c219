package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface ApplicantDetails extends SessionRequestHolder {

	// Demographics
	void setDob(String dob);

	String getDob();

	void setGender(String gender);

	String getGender();

	void setAadhaarNumber(String aadhaarNumber);

	String getAadhaarNumber();


	// Address
	void setHouse(String house);

	void setStreet(String street);

	void setLocality(String locality);

	void setPinCode(String pinCode);

	String getPinCode();

	void setState(String state);

	String getState();

	void setPhoto(String photograph);

	String getPhoto();

	void setName(String name);

	String getName();

	/**
	 * Address and care-of can be read through this interface, but no setters for them are declared
	 * here.
	 */
	String getAddress();

	String getCareOf();

}
