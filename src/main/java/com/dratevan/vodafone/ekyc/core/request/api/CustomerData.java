package com.dratevan.vodafone.ekyc.core.request.api;

import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;
import org.json.me.a_2;

/**
 * Getters and setters for one customer's fields. Not every field has both: some can only be read
 * and others can only be written through this interface.
 */
public interface CustomerData extends SessionRequestHolder {
	
	public String getCustomerName();

	public void setCustomerName(String customerName);

	public String getFirstName();

	public void setFirstName(String firstName);

	public String getMiddleName();

	public void setMiddleName(String middleName);

	public String getLastName();

	public void setLastName(String lastName);

	public String getFatherName();

	public void setFatherName(String fatherName);

	public String getGender();

	public void setGender(String gender);

	public String getDateOfBirth();

	public void setDateOfBirth(String dateOfBirth);

	public String getNationality();

	public void setNationality(String nationality);

	public String getEmailId();

	public void setEmailId(String emailId);

	public String getAlternateMobileNo();

	public void setAlternateMobileNo(String alternateMobileNo);

	public String getHouseNo();

	public void setHouseNo(String houseNo);

	public String getStreet();

	public void setStreet(String street);

	public String getLandmark();

	public void setLandmark(String landmark);

	public String getArea();

	public void setArea(String area);

	public String getCity();

	public void setCity(String city);

	/**
	 * There is no setDistrict here. Of the two districts, only the permanent district can be set.
	 */
	public String getDistrict();

	public String getState();

	public void setState(String state);

	public String getPincode();

	public void setPincode(String pincode);

	public String getPermanentHouseNo();

	public void setPermanentHouseNo(String permanentHouseNo);

	public String getPermanentStreet();

	public void setPermanentStreet(String permanentStreet);

	public String getPermanentLandmark();

	public void setPermanentLandmark(String permanentLandmark);

	public String getPermanentArea();

	public void setPermanentArea(String permanentArea);

	/**
	 * Returns a_2, but setPoiDocuments takes a String, so the value this returns cannot be passed
	 * straight back to the setter.
	 */
	public a_2 getPoiDocuments();

	public void setPoiDocuments(String poiDocuments);

	public String getPermanentCity();

	public void setPermanentCity(String permanentCity);

	public String getPermanentDistrict();

	public void setPermanentDistrict(String permanentDistrict);

	public String getPermanentState();

	public void setPermanentState(String permanentState);

	/**
	 * There is no getPoaDocuments. The two overloads accept either a String or an a_2.
	 */
	public void setPoaDocuments(String poaDocuments);

	public void setPoaDocuments(a_2 poaDocuments);

	public String getPermanentPincode();

	public void setPermanentPincode(String permanentPincode);

	public String getPoiType();

	public void setPoiType(String poiType);

	public String getPoiNumber();

	public void setPoiNumber(String poiNumber);

	public String getPoaType();

	public void setPoaType(String poaType);

	public String getPoaNumber();

	public void setPoaNumber(String poaNumber);

	public String getAadhaarNo();

	public void setAadhaarNo(String aadhaarNo);

	public String getCustomerPhoto();

	public void setCustomerPhoto(String customerPhoto);

	public String getCustomerSignature();

	public void setCustomerSignature(String customerSignature);

	public String getConnectionType();

	public void setConnectionType(String connectionType);

	public String getPlanName();

	public void setPlanName(String planName);

	public String getSimNo();

	public void setSimNo(String simNo);

	public String getMobileNo();

	public void setMobileNo(String mobileNo);

	public String getImsi();

	public void setImsi(String imsi);

	/**
	 * The setter takes a String, but this getter returns ApplicantDetails.
	 */
	public ApplicantDetails getApplicantDetails();

	public void setApplicantDetails(String applicantDetails);

	public String getCafNo();

	public void setCafNo(String cafNo);

	public String getActivationDate();

	public void setActivationDate(String activationDate);

	public String getRetailerCode();

	public void setRetailerCode(String retailerCode);

	public String getRetailerName();

	public void setRetailerName(String retailerName);

	public String getCircleCode();

	public void setCircleCode(String circleCode);

	public String getZone();

	public void setZone(String zone);

	/**
	 * The fields set from here through setCustomerType, and setMaritalStatus and setLanguage
	 * below, cannot be read back through this interface.
	 */
	public void setProfession(String profession);

	public void setPanNo(String panNo);

	public void setLocalReferenceName(String localReferenceName);

	public void setLocalReferenceNo(String localReferenceNo);

	public void setLocalReferenceAddress(String localReferenceAddress);

	public void setCustomerType(String customerType);

	public String getCustomerInfo();

	/**
	 * Accepts either a String or a JSONObject, but getCustomerInfo is declared to return a String.
	 */
	public void setCustomerInfo(String customerInfo);

	public void setCustomerInfo(JSONObject customerInfo);

	public String getTitle();

	public void setTitle(String title);

	public String getMotherName();

	public void setMotherName(String motherName);

	public String getSpouseName();

	public void setSpouseName(String spouseName);

	public void setMaritalStatus(String maritalStatus);

	public void setLanguage(String language);

	public String getPreviousOperator();

	public void setPreviousOperator(String previousOperator);

	public String getPortingCode();

	public void setPortingCode(String portingCode);

	public String getUpcCode();

	public void setUpcCode(String upcCode);

	public String getExistingMobileNo();

	public void setExistingMobileNo(String existingMobileNo);

	public String getLatitude();

	public void setLatitude(String latitude);

	public String getLongitude();

	public void setLongitude(String longitude);

	public String getTerminalId();

	public void setTerminalId(String terminalId);

	public String getTransactionId();

	public void setTransactionId(String transactionId);

	public String getEkycTransId();

	public void setEkycTransId(String ekycTransId);

	public String getKycTxnId();

	public void setKycTxnId(String kycTxnId);

	public String getAgentCode();

	public void setAgentCode(String agentCode);

	public String getAgentName();

	public void setAgentName(String agentName);

	public String getConsentFlag();

	public void setConsentFlag(String consentFlag);

	public String getCreatedBy();

	public void setCreatedBy(String createdBy);

	public String getRequestType();

	public void setRequestType(String requestType);

	public String getStatus();

	public void setStatus(String status);

	public String getRemarks();

	public void setRemarks(String remarks);

	/**
	 * Qualification has a getter and no setter here. Income range has both.
	 */
	public String getQualification();

	public String getIncomeRange();

	public void setIncomeRange(String incomeRange);

}
