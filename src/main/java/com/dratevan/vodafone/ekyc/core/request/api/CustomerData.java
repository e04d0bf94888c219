/*
 * Declares the customer record used across the KYC update flow as a long list of accessors. Almost
 * all of them take and return String: personal details, current, permanent, local and reference
 * addresses, identity and address documents, connection and plan data, retailer, agent and
 * verifier identity, location, and eligibility and commission values. A few members use richer
 * types: the POI documents and city array are JSONArray, the request is a JSONObject, and two
 * getters return ApplicantDetails. Many values can be reached under two names, and many members
 * are set-only or get-only, so a value is read back only through the accessor that pairs with the
 * one that wrote it.
 */
package com.dratevan.vodafone.ekyc.core.request.api;

import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;
import org.json.me.JSONArray;

/**
 * Some names differ only in letter case, such as setIs4GEligible and setIs4gEligible or getPincode
 * and getPinCode. Java treats each spelling as a separate method, so an implementation must define
 * both, and nothing in this interface makes them share a value.
 */
public interface CustomerData extends SessionRequestHolder {
	
	/**
	 * Separate from getName and setName further down. The interface does not link them, so the one
	 * a screen reads must match the one that was written.
	 */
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

	/**
	 * The birth date can also be held through setDob and getDob; the two pairs are independent
	 * accessors here.
	 */
	public String getDateOfBirth();

	public void setDateOfBirth(String dateOfBirth);

	public String getNationality();

	public void setNationality(String nationality);

	public String getEmailId();

	public void setEmailId(String emailId);

	/**
	 * The alternate number also has a separate setAlternateNumber and getAlternateNumber pair
	 * further down.
	 */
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
	 * Its setter, setDistrict, is declared far below among the customer update members rather than
	 * next to this getter.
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
	 * Returns JSONArray, but setPoiDocuments takes a String, so the value this returns cannot be passed
	 * straight back to the setter.
	 */
	public JSONArray getPoiDocuments();

	public void setPoiDocuments(String poiDocuments);

	public String getPermanentCity();

	public void setPermanentCity(String permanentCity);

	public String getPermanentDistrict();

	public void setPermanentDistrict(String permanentDistrict);

	public String getPermanentState();

	public void setPermanentState(String permanentState);

	/**
	 * There is no getPoaDocuments. The two overloads accept either a String or an JSONArray.
	 */
	public void setPoaDocuments(String poaDocuments);

	/**
	 * This is the JSONArray overload. A call with a literal null matches both overloads, so it
	 * does not compile without a cast to String or JSONArray.
	 */
	public void setPoaDocuments(JSONArray poaDocuments);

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

	/**
	 * Distinct from getVerifierAdharNo and getSubAdharNo below; the three are independent
	 * accessors.
	 */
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

	/**
	 * setMobileNumber and getMobileNumber form a second, independent pair for a mobile number, and
	 * getExistingMobileNo is a third.
	 */
	public String getMobileNo();

	public void setMobileNo(String mobileNo);

	/**
	 * setImsiNumber and getImsiNumber further down are a separate pair with their own value.
	 */
	public String getImsi();

	public void setImsi(String imsi);

	public ApplicantDetails getApplicantDetails();

	/**
	 * Takes a String while getApplicantDetails returns ApplicantDetails, so a value read through
	 * the getter cannot be handed back here without converting it.
	 */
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
	 * This setter and the five after it, through setCustomerType, have no getters in this
	 * interface.
	 */
	public void setProfession(String profession);

	public void setPanNo(String panNo);

	public void setLocalReferenceName(String localReferenceName);

	public void setLocalReferenceNo(String localReferenceNo);

	public void setLocalReferenceAddress(String localReferenceAddress);

	public void setCustomerType(String customerType);

	/**
	 * Returns a String even though setCustomerInfo also accepts a JSONObject, so through this
	 * interface the value is read only as a String.
	 */
	public String getCustomerInfo();

	public void setCustomerInfo(String customerInfo);

	/**
	 * String and JSONObject are unrelated types, so a literal null matches both overloads here too
	 * and needs a cast, just as with setPoaDocuments.
	 */
	public void setCustomerInfo(JSONObject customerInfo);

	public String getTitle();

	public void setTitle(String title);

	public String getMotherName();

	public void setMotherName(String motherName);

	public String getSpouseName();

	public void setSpouseName(String spouseName);

	/**
	 * setMaritalStatus and setLanguage are write-only here, like setProfession above.
	 */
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
	 * Read-only here: there is no setQualification, while the neighbouring getIncomeRange has its
	 * setter.
	 */
	public String getQualification();

	public String getIncomeRange();

	public void setIncomeRange(String incomeRange);

	/*
	 * The members below are the ones VerifierFormImpl stores and the screens of the customer update
	 * flow call.
	 */
	public void setRequest(JSONObject request);

	/**
	 * SubscriberDataImpl overrides setRequest, clearRequest and getRequest although SubscriberData
	 * does not declare them, so these three come from SessionRequestHolder. Listing them here
	 * repeats that contract rather than adding to it.
	 */
	public void clearRequest();

	public JSONObject getRequest();

	/**
	 * setVerifierCode and setEntityId have no getters in this interface; getEntityCode below pairs
	 * with setEntityCode instead.
	 */
	public void setVerifierCode(String value);

	public void setMobileTransId(String value);

	public String getMobileTransId();

	public void setEntityId(String value);

	public void setVerifierName(String value);

	public String getVerifierName();

	public void setRetailerEtopNo(String value);

	public String getRetailerEtopNo();

	public void setRequestId(String value);

	public String getRequestId();

	/**
	 * This is a second name for the mobile number next to setMobileNo. The interface gives no rule
	 * on which one an implementation fills.
	 */
	public void setMobileNumber(String value);

	public String getMobileNumber();

	/**
	 * This is a second name for the birth date beside setDateOfBirth.
	 */
	public void setDob(String value);

	public String getDob();

	public void setVerifierAdharNo(String value);

	public String getVerifierAdharNo();

	public void setSubAdharNo(String value);

	public String getSubAdharNo();

	/**
	 * setHouse and setLocality are write-only. getHouseNumber further down is a different name
	 * with no setter, so it is not the getter for this value.
	 */
	public void setHouse(String value);

	public void setLocality(String value);

	/**
	 * This is the setter for getDistrict, which is declared near the top.
	 */
	public void setDistrict(String value);

	/**
	 * Differs from setPincode only in the capital C, so the two are separate methods with separate
	 * getters.
	 */
	public void setPinCode(String value);

	public String getPinCode();

	public void setNoOfConn(String value);

	public String getNoOfConn();

	public void setUserPhotograph(String value);

	public String getUserPhotograph();

	/**
	 * setName and getName form their own pair beside setCustomerName and the first, middle and
	 * last name accessors.
	 */
	public void setName(String value);

	public String getName();

	public void setAddress(String value);

	public String getAddress();

	public void setCareOf(String value);

	public String getCareOf();

	public void setSubDistrict(String value);

	public void setAckId(String value);

	public String getAckId();

	/**
	 * Pairs with getAlternateNumber, not with getAlternateMobileNo.
	 */
	public void setAlternateNumber(String alternateNumber);

	public String getAlternateNumber();

	public void setUserId(String userId);

	public String getUserId();

	public void setEntityTypeId(String entityTypeId);

	public String getEntityTypeId();

	public void setEntityTypeName(String entityTypeName);

	public String getEntityTypeName();

	public void setEntityCode(String entityCode);

	public String getEntityCode();

	public void setIsDongle(String isDongle);

	public String getIsDongle();

	/**
	 * Independent of setImsi; a writer must use the pair that the reading side uses.
	 */
	public void setImsiNumber(String imsiNumber);

	public String getImsiNumber();

	public void setIsSmsForPrimary(String isSmsForPrimary);

	public String getIsSmsForPrimary();

	public void setScannerId(String value);

	public String getScannerId();

	public void setAccountId(String value);

	public String getAccountId();

	public void setIsBaseVerificationEligible(String value);

	public String getIsBaseVerificationEligible();

	/**
	 * Paired with getIs4GEligible. The lower-case spelling setIs4gEligible and getIs4gEligible
	 * below is a separate pair, and nothing here links the two spellings.
	 */
	public void setIs4GEligible(String is4gEligible);

	public String getIs4GEligible();

	public void setFlowType(String flowType);

	public String getFlowType();

	public void setFlowSubType(String flowSubType);

	public String getFlowSubType();

	public void setHandsetType(String handsetType);

	public String getHandsetType();

	public void setBaseVerifCommission(String baseVerifCommission);

	public String getBaseVerifCommission();

	public void setSimEx4GCommission(String simEx4GCommission);

	public String getSimEx4GCommission();

	public void setDataValidity(String dataValidity);

	public String getDataValidity();

	public void setCustomerBenifit(String customerBenifit);

	public String getCustomerBenifit();

	public void setPrepaidBaseVerificationAge(String prepaidBaseVerificationAge);

	public String getPrepaidBaseVerificationAge();

	public void setPostpaidBaseVerificationAge(String postpaidBaseVerificationAge);

	public String getPostpaidBaseVerificationAge();

	public void setIsOutstation(String isOutstation);

	public String getIsOutstation();

	/**
	 * Takes and returns JSONArray, one of the few pairs here whose value is not a String.
	 */
	public void setCityArray(JSONArray cityArray);

	public JSONArray getCityArray();

	public void setStateHashMap(String stateHashMap);

	public String getStateHashMap();

	public void setLocalStreetName(String value);

	public String getLocalStreetName();

	public void setLocalHouseNo(String value);

	public String getLocalHouseNo();

	public void setLocalLocality(String value);

	public String getLocalLocality();

	public void setLocalVillage(String value);

	public void setLocalCity(String value);

	public String getLocalCity();

	public void setLocalState(String value);

	public String getLocalState();

	public void setLocalPincode(String value);

	public String getLocalPincode();

	public void setRefCity(String value);

	public String getRefCity();

	public void setRefState(String value);

	public String getRefState();

	public void setRefPincode(String value);

	public String getRefPincode();

	public void setRefName(String value);

	public String getRefName();

	public void setRefContactNo(String value);

	public String getRefContactNo();

	public void setRetContactNo(String value);

	public String getRetContactNo();

	public void setRefAddr(String value);

	public String getRefAddr();

	public void setOutstationFailureMsg(String value);

	public String getOutstationFailureMsg();

	public void setCposState(String value);

	public String getCposState();

	/**
	 * Takes a JSONObject, but getAddressDetails returns ApplicantDetails. That is the same return
	 * type as getApplicantDetails, whose setter takes a String instead.
	 */
	public void setAddressDetails(JSONObject addressDetails);

	public ApplicantDetails getAddressDetails();

	public void setIsRefFieldIsEmpty(String value);

	public String getIsRefFieldIsEmpty();

	/**
	 * This lower-case g spelling is a distinct method from setIs4GEligible, with its own getter
	 * below.
	 */
	public void setIs4gEligible(String value);

	public String getIs4gEligible();

	public void setHomeCircle(String value);

	public String getHomeCircle();

	public void setIs2P5(String value);

	public String getIs2P5();

	public void setReteailerOrAgentUID(String value);

	public String getReteailerOrAgentUID();

	/**
	 * getHouseNumber and getStreetName have no setters here. They are separate from getHouseNo,
	 * getStreet, getLocalHouseNo and getLocalStreetName.
	 */
	public String getHouseNumber();

	public String getStreetName();

	/**
	 * getTeleVerifFlag and getCityId are read-only. setSelectedCity below writes under a different
	 * name from the one getCityId reads.
	 */
	public String getTeleVerifFlag();

	public String getCityId();

	public void setSelectedCity(String value);

	public void setVerificationStatus(String value);

	public String getMsisdnType();

	public void setMsisdnType(String value);

	public void setAadhaarStatus(String value);

	public String getAadhaarStatus();

	/**
	 * getPlanCode and getDeviceId are read-only, and getPlanCode is separate from getPlanName.
	 */
	public String getPlanCode();

	public String getDeviceId();

	/**
	 * Takes a String, as do the other flag-like members such as setIsDongle, setIs2P5 and
	 * setConsentFlag, so the interface fixes no encoding for true and false.
	 */
	public void setStateDetailsPresent(String value);

}
