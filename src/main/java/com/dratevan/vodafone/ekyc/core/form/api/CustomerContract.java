package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * This is the widest form contract. It repeats the customer-detail, image and pan-address setters,
 * and it also hands out each section's own contract.
 */
public interface CustomerContract extends SessionRequestHolder
{
	
	public void setSubDistrict(String value);
	
	public void setHouse(String value);
	
	public void setLandmark(String value);
	
	public void setCareOf(String value);
	
	public void setUserPhotograph(String value);
	
	public void setNoOfMobileConnection(String value);
	
	public void setLocality(String value);
	
	public void setStreet(String value);
	
	public void setMaritalStatus(String value);
	
	public void setTitle(String value);
	
	public void setFatherName(String value);
	
	public void setAadhaarNumber(String value);
	
	public void setAlternateNumber(String value);
	
	public void setDistrict(String value);
	
	public void setCity(String value);
	
	public void setState(String value);
	
	public void setGender(String value);
	
	public void setDob(String value);
	
	public void setMobileNumber(String value);
	
	public void setEntityTypeId(String value);
	
	public void setFirstName(String value);
	
	public void setMiddleName(String value);
	
	public void setLastName(String value);
	
	public void setEmailId(String value);
	
	public void setPoiType(String value);
	
	public void setPoiValue(String value);
	
	public void setPoaType(String value);
	
	public void setPoaValue(String value);
	
	public void setPanNumber(String value);
	
	public void setForm60(String value);
	
	public void setPoiIssueDate(String value);
	
	public void setPoiIssueAuth(String value);
	
	public void setPoaIssueDate(String value);
	
	/**
	 * Only some fields can be read back: the Id fields, subscriber image, the title, marital
	 * status and email codes, dob text, contact number and issue places.
	 */
	public String getPoiId();
	
	public void setPoiId(String value);
	
	public String getPoaId();
	
	public void setPoaId(String value);
	
	public String getGenderId();
	
	public void setGenderId(String value);
	
	public String getRaStateId();
	
	public void setRaStateId(String value);
	
	public void setRaCity(String value);
	
	public void setRaCityId(String value);
	
	public String getSubscriberImage();
	
	public void setSubscriberImage(String value);
	
	public String getTitleCode();
	
	public void setTitleCode(String value);
	
	public String getMaritalStatusCode();
	
	public void setMaritalStatusCode(String value);
	
	/**
	 * getPoiStatus has no matching setter in this contract.
	 */
	public String getPoiStatus();
	
	public String getRaContactNumber();
	
	public void setRaContactNumber(String value);
	
	public String getEmailCode();
	
	public void setEmailCode(String value);
	
	public String getDobText();
	
	public void setDobText(String value);
	
	/**
	 * These return separate SessionRequestHolder contracts, each exposing its own setRequest,
	 * clearRequest and getRequest. Each is paired with a String setter named with Source.
	 */
	public ImagesContract getImages();
	
	public void setImageSource(String value);
	
	public PanAddressContract getPanAddress();
	
	public void setPanAddressSource(String value);
	
	public AddressContract getAddress();
	
	public void setAddressSource(String value);
	
	public String getPoaIssuePlace();
	
	public void setPoaIssuePlace(String value);
	
	public String getPoiIssuePlace();
	
	public void setPoiIssuePlace(String value);
	
	public void setRaAddressLine1(String value);
	
	public void setRaAddressLine2(String value);
	
	public void setRaAddressLine3(String value);
	
	public void setRaState(String value);
	
	public void setRaPincode(String value);
	
	public void setAlternateContact(String value);
	
	public void setRaCityName(String value);
	

	// Values that CifDataImpl keeps for the non-eKYC request and the prepaid screens read and set.
	public String getTransactionId();

	public String getMobileNumber();

	public String getAlternateNumber();

	public void setOrderCode(String orderCode);

	public void setCountry(String country);

	public void setLongitude(String longitude);

	public void setLatitude(String latitude);

	public void setUserId(String userId);

	public void setTransactionId(String transactionId);

	public void setSimNumber(String simNumber);

	public void setFaceMatchResult(String faceMatchResult);

	public void setAgentId(String agentId);

	public String getSimNumber();

	public String getLongitude();

	public String getLatitude();

	public void setVisaType(String visaType);

	public void setVisaNumber(String visaNumber);

	public void setVisaExpiryDate(String visaExpiryDate);

	public void setUpcCode(String upcCode);

	public void setServerTimestamp(String responseTime);

	public void setRelationship(String getRelationshipType);

	public void setPreviousConnectionType(String previousConnectionType);

	public void setPassportExpiryDate(String passportExpiryDate);

	public void setLoggedInNumber(String loggedInNumber);

	public void setDeviceTimestamp(String responseTime);

	public void setCircleId(String circleId);

	public String getEtopNumber();
}
