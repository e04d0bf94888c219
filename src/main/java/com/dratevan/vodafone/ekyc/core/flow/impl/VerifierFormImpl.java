/*
 * Keeps a verification form's customer and request fields in one JSON object: each setter writes a
 * string (or JSON value) under a fixed key, and each getter reads that key back with a cast.
 * Construction and reset start from a fresh object and give every key that clearRequest names a
 * default value. setRequest instead adopts an object the caller supplies, and from then on all
 * accessors read and write that object directly. Several accessor pairs are aliases that share one
 * key, so a write through either name changes what both return. getRequest hands out the live
 * object, for example to send or inspect it.
 */
package com.dratevan.vodafone.ekyc.core.flow.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.impl.AddressDetails;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * The only state is the data object, so two instances see each other's writes only if they were
 * given the same object through setRequest. Every accessor goes through JsonUtils with a literal
 * key, so renaming a key string changes the JSON that getRequest exposes as well as where the
 * value is stored.
 */
public class VerifierFormImpl implements CustomerData {

	/**
	 * The single store behind every accessor. reset and setRequest replace it, and getRequest
	 * returns this same reference rather than a copy.
	 */
	private JSONObject data;

	/**
	 * reset must run here because clearRequest's setters write into data, and until reset assigns
	 * it the field still holds Java's default of null.
	 */
	public VerifierFormImpl() {
		reset();
	}

	/**
	 * Replaces the object and then writes the defaults. Keys that clearRequest does not name, such
	 * as firstName, emailId, poiDocuments or addressDetails, disappear because the old object is
	 * dropped. An object earlier adopted through setRequest keeps its contents, since only this
	 * instance's reference moves.
	 */
	public void reset() {
		// The new object must be in place before clearRequest runs. Otherwise the defaults would
		// be written into the previous object, possibly one a caller still holds.
		data = new JSONObject();
		clearRequest();
	}

	/**
	 * Adopts the caller's object as is, with no copy and no defaults. A key missing from the
	 * request stays missing until a setter writes it, and later setter calls change the caller's
	 * object too.
	 */
	@Override
	public void setRequest(JSONObject request) {
		data = request;
	}

	/**
	 * Writes defaults into whatever object data currently points at, including one adopted through
	 * setRequest. Unlike reset, it leaves keys it does not name untouched, so a value such as
	 * firstName or permanentCity survives a call to clearRequest alone.
	 */
	@Override
	public void clearRequest() {
		this.setVerifierCode("");
		this.setCircleCode("");
		this.setMobileTransId("");
		this.setEntityId("");
		this.setVerifierName("");
		this.setRetailerEtopNo("");
		this.setRequestId("");
		this.setMobileNumber("");
		this.setEntityTypeId("");
		this.setEntityTypeName("");
		this.setEntityCode("");
		this.setIsDongle("");
		this.setConnectionType("");
		this.setImsiNumber("");
		this.setActivationDate("");
		this.setNationality("");
		// isSmsForPrimary is one of the few keys whose default is not an empty string; it starts
		// as "Y".
		this.setIsSmsForPrimary("Y");
		this.setScannerId("");
		this.setAccountId("");
		this.setTitle("");
		this.setDob("");
		this.setGender("");
		this.setHouse("");
		this.setStreet("");
		this.setLocality("");
		this.setDistrict("");
		this.setPinCode("");
		this.setState("");
		this.setMaritalStatus("");
		this.setNoOfConn("");
		this.setAddress("");
		this.setName("");
		this.setLandmark("");
		this.setUserPhotograph("");
		this.setCareOf("");
		this.setSubDistrict("");
		this.setCity("");
		this.setFatherName("");
		this.setAckId("");
		this.setAlternateNumber("");
		this.setUserId("");
		this.setVerifierAdharNo("");
		this.setSubAdharNo("");
		// Both eligibility flags default to "N". The key written here is is4GEligible with a
		// capital G, which is separate from the is4gEligible key used by setIs4gEligible.
		this.setIsBaseVerificationEligible("N");
		this.setIs4GEligible("N");
		this.setFlowType("");
		this.setFlowSubType("");
		this.setHandsetType("");
		this.setBaseVerifCommission("");
		this.setSimEx4GCommission("");
		this.setDataValidity("");
		this.setCustomerBenifit("");
		this.setPrepaidBaseVerificationAge("");
		this.setPostpaidBaseVerificationAge("");
		this.setIsOutstation("");
		// cityArray gets an empty JSONArray rather than "", because getCityArray casts to
		// JSONArray and an empty string would fail that cast after clearing.
		this.setCityArray(new JSONArray());
		// stateHashMap is held as a plain string even though its name suggests a map;
		// getStateHashMap returns it as a String.
		this.setStateHashMap("");
		this.setLocalHouseNo("");
		this.setLocalStreetName("");
		this.setLocalLocality("");
		this.setLocalCity("");
		this.setLocalState("");
		this.setLocalPincode("");
		this.setRefName("");
		this.setRefContactNo("");
		this.setRetContactNo("");
		this.setRefAddr("");
		this.setRefCity("");
		this.setRefState("");
		this.setRefPincode("");
		this.setOutstationFailureMsg("");
		this.setCposState("");		
		this.setHomeCircle("");
		this.setAgentCode("");
		this.setReteailerOrAgentUID("");
	}

	/**
	 * Returns the live object, so changes the caller makes to it are seen by every getter here,
	 * and later setter calls show up in what the caller holds.
	 */
	@Override
	public JSONObject getRequest() {
		return data;
	}

	@Override
	public void setVerifierCode(String value) {
		JsonUtils.putValue(data, "verifierCode", value);
	}

	@Override
	public void setCircleCode(String circleCode) {
		JsonUtils.putValue(data, "circleCode", circleCode);
	}
	
	@Override
	public String getCircleCode() {
		// Every String getter casts the stored value. If a key holds a non-String, such as a
		// JSONObject, the cast throws ClassCastException instead of returning it.
		return (String) JsonUtils.getValue(data, "circleCode");
	}

	@Override
	public void setMobileTransId(String value) {
		// mobileTransId is also the key behind setTransactionId and getTransactionId, so both
		// pairs read and write one value.
		JsonUtils.putValue(data, "mobileTransId", value);
	}

	@Override
	public String getMobileTransId() {
		return (String) JsonUtils.getValue(data, "mobileTransId");
	}

	@Override
	public void setEntityId(String value) {
		JsonUtils.putValue(data, "entityId", value);
	}

	@Override
	public void setVerifierName(String value) {
		JsonUtils.putValue(data, "verifierName", value);
	}

	@Override
	public String getVerifierName() {
		return (String) JsonUtils.getValue(data, "verifierName");
	}

	@Override
	public void setRetailerEtopNo(String value) {
		JsonUtils.putValue(data, "retailerEtopNo", value);
	}

	@Override
	public String getRetailerEtopNo() {
		return (String) JsonUtils.getValue(data, "retailerEtopNo");
	}

	@Override
	public void setRequestId(String value) {
		JsonUtils.putValue(data, "requestId", value);
	}

	@Override
	public String getRequestId() {
		return (String) JsonUtils.getValue(data, "requestId");
	}

	@Override
	public void setMobileNumber(String value) {
		// mobileNumber is shared with setMobileNo and getMobileNo.
		JsonUtils.putValue(data, "mobileNumber", value);
	}

	@Override
	public String getMobileNumber() {
		return (String) JsonUtils.getValue(data, "mobileNumber");
	}

	@Override
	public void setTitle(String value) {
		JsonUtils.putValue(data, "title", value);
	}

	@Override
	public void setDob(String value) {
		// dob is shared with setDateOfBirth and getDateOfBirth, so a date set through either pair
		// reads back through both.
		JsonUtils.putValue(data, "dob", value);
	}

	@Override
	public String getDob() {
		return (String) JsonUtils.getValue(data, "dob");
	}

	@Override
	public void setGender(String value) {
		JsonUtils.putValue(data, "gender", value);
	}

	@Override
	public String getGender() {
		return (String) JsonUtils.getValue(data, "gender");
	}

	@Override
	public void setVerifierAdharNo(String value) {
		JsonUtils.putValue(data, "verifierAdharNo", value);
	}

	@Override
	public String getVerifierAdharNo() {
		return (String) JsonUtils.getValue(data, "verifierAdharNo");
	}

	@Override
	public void setSubAdharNo(String value) {
		// subAdharNo is the same key that setAadhaarNo and getAadhaarNo use.
		JsonUtils.putValue(data, "subAdharNo", value);
	}

	@Override
	public String getSubAdharNo() {
		return (String) JsonUtils.getValue(data, "subAdharNo");
	}

	@Override
	public void setHouse(String value) {
		// house is shared with setHouseNo, getHouseNo and getHouseNumber.
		JsonUtils.putValue(data, "house", value);
	}

	@Override
	public void setStreet(String value) {
		// street is also read by getStreet and getStreetName.
		JsonUtils.putValue(data, "street", value);
	}

	@Override
	public void setLocality(String value) {
		// locality is the key behind setArea and getArea as well.
		JsonUtils.putValue(data, "locality", value);
	}

	@Override
	public void setDistrict(String value) {
		JsonUtils.putValue(data, "district", value);
	}

	@Override
	public void setPinCode(String value) {
		// The key is pinCode with a capital C, and setPincode and getPincode use the same key. It
		// is separate from localPincode, refPincode and permanentPincode.
		JsonUtils.putValue(data, "pinCode", value);
	}

	@Override
	public String getPinCode() {
		return (String) JsonUtils.getValue(data, "pinCode");
	}

	@Override
	public void setState(String value) {
		// state is the current-address state, kept apart from localState, refState, cposState and
		// permanentState.
		JsonUtils.putValue(data, "state", value);
	}

	@Override
	public String getState() {
		return (String) JsonUtils.getValue(data, "state");
	}

	@Override
	public void setMaritalStatus(String value) {
		JsonUtils.putValue(data, "maritalStatus", value);
	}

	@Override
	public void setNoOfConn(String value) {
		JsonUtils.putValue(data, "noOfConn", value);
	}

	@Override
	public String getNoOfConn() {
		return (String) JsonUtils.getValue(data, "noOfConn");
	}

	@Override
	public void setUserPhotograph(String value) {
		// userPhotograph is shared with setCustomerPhoto and getCustomerPhoto. clearRequest resets
		// it to "", which therefore also clears the customer photo.
		JsonUtils.putValue(data, "userPhotograph", value);
	}

	@Override
	public String getUserPhotograph() {
		return (String) JsonUtils.getValue(data, "userPhotograph");
	}

	@Override
	public void setName(String value) {
		// name is the same key that setCustomerName and getCustomerName use.
		JsonUtils.putValue(data, "name", value);
	}

	@Override
	public String getName() {
		return (String) JsonUtils.getValue(data, "name");
	}

	@Override
	public void setAddress(String value) {
		JsonUtils.putValue(data, "address", value);
	}

	@Override
	public String getAddress() {
		return (String) JsonUtils.getValue(data, "address");
	}

	public void setLandmark(String value) {
		// This setter has no @Override, but getLandmark further down reads the same landmark key.
		JsonUtils.putValue(data, "landmark", value);
	}

	@Override
	public void setCareOf(String value) {
		JsonUtils.putValue(data, "careOf", value);
	}

	@Override
	public String getCareOf() {
		return (String) JsonUtils.getValue(data, "careOf");
	}

	@Override
	public void setSubDistrict(String value) {
		JsonUtils.putValue(data, "subDistrict", value);
	}

	@Override
	public void setCity(String value) {
		JsonUtils.putValue(data, "city", value);
	}

	@Override
	public String getCity() {
		return (String) JsonUtils.getValue(data, "city");
	}

	@Override
	public void setFatherName(String value) {
		JsonUtils.putValue(data, "fatherName", value);
	}

	@Override
	public String getFatherName() {
		return (String) JsonUtils.getValue(data, "fatherName");
	}

	@Override
	public void setAckId(String value) {
		JsonUtils.putValue(data, "ackId", value);
	}

	@Override
	public String getAckId() {
		return (String) JsonUtils.getValue(data, "ackId");
	}

	@Override
	public void setAlternateNumber(String alternateNumber) {
		// alternateNumber is shared with setAlternateMobileNo and getAlternateMobileNo.
		JsonUtils.putValue(data, "alternateNumber", alternateNumber);
	}

	@Override
	public String getAlternateNumber() {
		return (String) JsonUtils.getValue(data, "alternateNumber");
	}

	@Override
	public void setUserId(String userId) {
		JsonUtils.putValue(data, "userId", userId);
	}

	@Override
	public String getUserId() {
		return (String) JsonUtils.getValue(data, "userId");
	}

	@Override
	public void setEntityTypeId(String entityTypeId) {
		JsonUtils.putValue(data, "entityTypeId", entityTypeId);
	}

	@Override
	public String getEntityTypeId() {
		return (String) JsonUtils.getValue(data, "entityTypeId");
	}

	@Override
	public void setEntityTypeName(String entityTypeName) {
		JsonUtils.putValue(data, "entityTypeName", entityTypeName);
	}

	@Override
	public String getEntityTypeName() {
		return (String) JsonUtils.getValue(data, "entityTypeName");
	}

	@Override
	public void setEntityCode(String entityCode) {
		JsonUtils.putValue(data, "entityCode", entityCode);
	}

	@Override
	public String getEntityCode() {
		return (String) JsonUtils.getValue(data, "entityCode");
	}

	@Override
	public void setIsDongle(String isDongle) {
		JsonUtils.putValue(data, "isDongle", isDongle);
	}

	@Override
	public String getIsDongle() {
		return (String) JsonUtils.getValue(data, "isDongle");
	}

	@Override
	public void setConnectionType(String connectionType) {
		JsonUtils.putValue(data, "connectionType", connectionType);
	}

	@Override
	public String getConnectionType() {
		return (String) JsonUtils.getValue(data, "connectionType");
	}

	@Override
	public void setImsiNumber(String imsiNumber) {
		// imsiNumber is also the key behind setImsi and getImsi.
		JsonUtils.putValue(data, "imsiNumber", imsiNumber);
	}

	@Override
	public String getImsiNumber() {
		return (String) JsonUtils.getValue(data, "imsiNumber");
	}

	@Override
	public void setActivationDate(String activationDate) {
		JsonUtils.putValue(data, "activationDate", activationDate);
	}

	@Override
	public String getActivationDate() {
		return (String) JsonUtils.getValue(data, "activationDate");
	}

	@Override
	public void setNationality(String nationality) {
		JsonUtils.putValue(data, "nationality", nationality);
	}

	@Override
	public String getNationality() {
		return (String) JsonUtils.getValue(data, "nationality");
	}

	@Override
	public void setIsSmsForPrimary(String isSmsForPrimary) {
		// Holds "Y" after construction, reset or clearRequest, unless a request adopted through
		// setRequest carries another value.
		JsonUtils.putValue(data, "isSmsForPrimary", isSmsForPrimary);
	}

	@Override
	public String getIsSmsForPrimary() {
		return (String) JsonUtils.getValue(data, "isSmsForPrimary");
	}

	public void setScannerId(String value) {
		// No @Override here either; getScannerId below reads the same scannerId key.
		JsonUtils.putValue(data, "scannerId", value);
	}

	@Override
	public String getScannerId() {
		return (String) JsonUtils.getValue(data, "scannerId");
	}

	@Override
	public void setAccountId(String value) {
		JsonUtils.putValue(data, "accountId", value);
	}

	@Override
	public String getAccountId() {
		return (String) JsonUtils.getValue(data, "accountId");
	}

	@Override
	public void setIsBaseVerificationEligible(String value) {
		// A "Y"/"N" string flag that defaults to "N", stored as text rather than a boolean.
		JsonUtils.putValue(data, "isBaseVerificationEligible", value);
	}

	@Override
	public String getIsBaseVerificationEligible() {
		return (String) JsonUtils.getValue(data, "isBaseVerificationEligible");
	}

	@Override
	public void setIs4GEligible(String is4gEligible) {
		// Writes is4GEligible (capital G), the key clearRequest defaults to "N".
		JsonUtils.putValue(data, "is4GEligible", is4gEligible);
	}

	@Override
	public String getIs4GEligible() {
		return (String) JsonUtils.getValue(data, "is4GEligible");
	}

	@Override
	public void setFlowType(String flowType) {
		JsonUtils.putValue(data, "flowType", flowType);
	}

	@Override
	public String getFlowType() {
		return (String) JsonUtils.getValue(data, "flowType");
	}

	@Override
	public void setFlowSubType(String flowSubType) {
		JsonUtils.putValue(data, "flowSubType", flowSubType);
	}

	@Override
	public String getFlowSubType() {
		return (String) JsonUtils.getValue(data, "flowSubType");
	}

	@Override
	public void setHandsetType(String handsetType) {
		JsonUtils.putValue(data, "handsetType", handsetType);
	}

	@Override
	public String getHandsetType() {
		return (String) JsonUtils.getValue(data, "handsetType");
	}

	@Override
	public void setBaseVerifCommission(String baseVerifCommission) {
		JsonUtils.putValue(data, "baseVerifCommission", baseVerifCommission);
	}

	@Override
	public String getBaseVerifCommission() {
		return (String) JsonUtils.getValue(data, "baseVerifCommission");
	}

	@Override
	public void setSimEx4GCommission(String simEx4GCommission) {
		JsonUtils.putValue(data, "simEx4GCommission", simEx4GCommission);
	}

	@Override
	public String getSimEx4GCommission() {
		return (String) JsonUtils.getValue(data, "simEx4GCommission");
	}

	@Override
	public void setDataValidity(String dataValidity) {
		JsonUtils.putValue(data, "dataValidity", dataValidity);
	}

	@Override
	public String getDataValidity() {
		return (String) JsonUtils.getValue(data, "dataValidity");
	}

	@Override
	public void setCustomerBenifit(String customerBenifit) {
		JsonUtils.putValue(data, "customerBenifit", customerBenifit);
	}

	@Override
	public String getCustomerBenifit() {
		return (String) JsonUtils.getValue(data, "customerBenifit");
	}

	@Override
	public void setPrepaidBaseVerificationAge(String prepaidBaseVerificationAge) {
		JsonUtils.putValue(data, "prepaidBaseVerificationAge", prepaidBaseVerificationAge);
	}

	@Override
	public String getPrepaidBaseVerificationAge() {
		return (String) JsonUtils.getValue(data, "prepaidBaseVerificationAge");
	}

	@Override
	public void setPostpaidBaseVerificationAge(String postpaidBaseVerificationAge) {
		JsonUtils.putValue(data, "postpaidBaseVerificationAge", postpaidBaseVerificationAge);
	}

	@Override
	public String getPostpaidBaseVerificationAge() {
		return (String) JsonUtils.getValue(data, "postpaidBaseVerificationAge");
	}

	@Override
	public void setIsOutstation(String isOutstation) {
		// setStateDetailsPresent writes this same isOutstation key, so the last of the two calls
		// decides what getIsOutstation returns. clearRequest resets it to "".
		JsonUtils.putValue(data, "isOutstation", isOutstation);
	}

	@Override
	public String getIsOutstation() {
		return (String) JsonUtils.getValue(data, "isOutstation");
	}

	@Override
	public void setCityArray(JSONArray cityArray) {
		// Stored as a JSON array, not a string. Passing null or another type would break
		// getCityArray's cast only if the stored value were not a JSONArray.
		JsonUtils.putValue(data, "cityArray", cityArray);
	}

	@Override
	public JSONArray getCityArray() {
		// After construction or clearRequest this returns the empty array that clearRequest
		// stored, not null.
		return (JSONArray) JsonUtils.getValue(data, "cityArray");
	}

	@Override
	public void setStateHashMap(String stateHashMap) {
		JsonUtils.putValue(data, "stateHashMap", stateHashMap);
	}

	@Override
	public String getStateHashMap() {
		return (String) JsonUtils.getValue(data, "stateHashMap");
	}

	@Override
	public void setLocalStreetName(String value) {
		JsonUtils.putValue(data, "localStreetName", value);
	}

	@Override
	public String getLocalStreetName() {
		return (String) JsonUtils.getValue(data, "localStreetName");
	}

	@Override
	public void setLocalHouseNo(String value) {
		JsonUtils.putValue(data, "localHouseNo", value);
	}

	@Override
	public String getLocalHouseNo() {
		return (String) JsonUtils.getValue(data, "localHouseNo");
	}

	@Override
	public void setLocalLocality(String value) {
		JsonUtils.putValue(data, "localLocality", value);
	}

	@Override
	public String getLocalLocality() {
		return (String) JsonUtils.getValue(data, "localLocality");
	}

	@Override
	public void setLocalVillage(String value) {
		// localVillage is not among the keys clearRequest resets, so its value survives
		// clearRequest and is dropped only by reset.
		JsonUtils.putValue(data, "localVillage", value);
	}

	@Override
	public void setLocalCity(String value) {
		JsonUtils.putValue(data, "localCity", value);
	}

	@Override
	public String getLocalCity() {
		return (String) JsonUtils.getValue(data, "localCity");
	}

	@Override
	public void setLocalState(String value) {
		JsonUtils.putValue(data, "localState", value);
	}

	@Override
	public String getLocalState() {
		return (String) JsonUtils.getValue(data, "localState");
	}

	@Override
	public void setLocalPincode(String value) {
		JsonUtils.putValue(data, "localPincode", value);
	}

	@Override
	public String getLocalPincode() {
		return (String) JsonUtils.getValue(data, "localPincode");
	}

	@Override
	public void setRefCity(String value) {
		JsonUtils.putValue(data, "refCity", value);
	}

	@Override
	public String getRefCity() {
		return (String) JsonUtils.getValue(data, "refCity");
	}

	@Override
	public void setRefState(String value) {
		JsonUtils.putValue(data, "refState", value);
	}

	@Override
	public String getRefState() {
		return (String) JsonUtils.getValue(data, "refState");
	}

	@Override
	public void setRefPincode(String value) {
		JsonUtils.putValue(data, "refPincode", value);
	}

	@Override
	public String getRefPincode() {
		return (String) JsonUtils.getValue(data, "refPincode");
	}

	@Override
	public void setRefName(String value) {
		// refName is shared with setLocalReferenceName further down.
		JsonUtils.putValue(data, "refName", value);
	}

	@Override
	public String getRefName() {
		return (String) JsonUtils.getValue(data, "refName");
	}

	@Override
	public void setRefContactNo(String value) {
		// refContactNo is also written by setLocalReferenceNo.
		JsonUtils.putValue(data, "refContactNo", value);
	}

	@Override
	public String getRefContactNo() {
		return (String) JsonUtils.getValue(data, "refContactNo");
	}

	@Override
	public void setRetContactNo(String value) {
		// retContactNo is a separate key from refContactNo, despite the similar name.
		JsonUtils.putValue(data, "retContactNo", value);
	}

	@Override
	public String getRetContactNo() {
		return (String) JsonUtils.getValue(data, "retContactNo");
	}

	@Override
	public void setRefAddr(String value) {
		// refAddr is also written by setLocalReferenceAddress.
		JsonUtils.putValue(data, "refAddr", value);
	}

	@Override
	public String getRefAddr() {
		return (String) JsonUtils.getValue(data, "refAddr");
	}

	@Override
	public void setOutstationFailureMsg(String value) {
		JsonUtils.putValue(data, "outstationFailureMsg", value);
	}

	@Override
	public String getOutstationFailureMsg() {
		return (String) JsonUtils.getValue(data, "outstationFailureMsg");
	}

	@Override
	public void setCposState(String value) {
		JsonUtils.putValue(data, "cposState", value);
	}

	@Override
	public String getCposState() {
		return (String) JsonUtils.getValue(data, "cposState");
	}
	
	@Override
	public void setAddressDetails(JSONObject addressDetails) {
		// Stores the given JSONObject itself under addressDetails. clearRequest does not touch
		// this key, so only reset removes it.
		JsonUtils.putValue(data, "addressDetails", addressDetails);
	}

	/**
	 * Builds a new AddressDetails on each call and loads it from the addressDetails key. Two calls
	 * therefore return two different wrapper objects.
	 */
	@Override
	public ApplicantDetails getAddressDetails() {
		ApplicantDetails addressDetails = new AddressDetails();
		try {
			// The cast sits inside the try, so a stored value that is not a JSONObject raises
			// ClassCastException here, which is logged, and the wrapper is returned without
			// setRequest having been applied.
			addressDetails.setRequest((JSONObject) JsonUtils.getValue(data, "addressDetails"));
		} catch (Exception e) {
			// Failures are only logged, so callers always get a non-null wrapper and must not
			// treat a result as proof that addressDetails was present.
			AppLogger.errorWithThrowable(e);
		}
		return addressDetails;
	}

	@Override
	public void setIsRefFieldIsEmpty(String value) {
		JsonUtils.putValue(data, "isRefFieldIsEmpty", value);
	}

	@Override
	public String getIsRefFieldIsEmpty() {
		return (String) JsonUtils.getValue(data, "isRefFieldIsEmpty");
	}

	@Override
	public void setIs4gEligible(String value) {
		// Lowercase g: is4gEligible is a separate key from is4GEligible. clearRequest defaults
		// only the capital-G key, so this value survives clearRequest.
		JsonUtils.putValue(data, "is4gEligible", value);
	}

	@Override
	public String getIs4gEligible() {
		return (String) JsonUtils.getValue(data, "is4gEligible");
	}

	@Override
	public void setHomeCircle(String value) {
		JsonUtils.putValue(data, "homeCircle", value);
	}

	@Override
	public String getHomeCircle() {
		return (String) JsonUtils.getValue(data, "homeCircle");
	}

	@Override
	public void setAgentCode(String value) {
		JsonUtils.putValue(data, "agentCode", value);
	}

	@Override
	public String getAgentCode() {
		return (String) JsonUtils.getValue(data, "agentCode");
	}

	@Override
	public void setIs2P5(String value) {
		// is2P5 is outside clearRequest's list, so it keeps its value across clearRequest and is
		// removed only by reset.
		JsonUtils.putValue(data, "is2P5", value);
	}

	@Override
	public String getIs2P5() {
		return (String) JsonUtils.getValue(data, "is2P5");
	}

	@Override
	public void setReteailerOrAgentUID(String value) {
		// The key string is spelled reteailerOrAgentUID exactly as in the method name. JSON from
		// elsewhere must use that spelling for this getter to find it.
		JsonUtils.putValue(data, "reteailerOrAgentUID", value);
	}

	@Override
	public String getReteailerOrAgentUID() {
		return (String) JsonUtils.getValue(data, "reteailerOrAgentUID");
	}

	// The remaining CustomerData fields, each kept under its own key like the ones above. Where a
	// field is the same datum as one above (customer name, date of birth, pincode ...), it shares
	// that key.

	@Override
	public String getCustomerName() {
		// Reads name, the same key as getName, so setName("Ravi") makes this return "Ravi" too.
		return (String) JsonUtils.getValue(data, "name");
	}

	@Override
	public void setCustomerName(String value) {
		JsonUtils.putValue(data, "name", value);
	}

	@Override
	public String getFirstName() {
		// firstName, middleName and lastName are keys of their own; they are not derived from or
		// written into name.
		return (String) JsonUtils.getValue(data, "firstName");
	}

	@Override
	public void setFirstName(String value) {
		JsonUtils.putValue(data, "firstName", value);
	}

	@Override
	public String getMiddleName() {
		return (String) JsonUtils.getValue(data, "middleName");
	}

	@Override
	public void setMiddleName(String value) {
		JsonUtils.putValue(data, "middleName", value);
	}

	@Override
	public String getLastName() {
		return (String) JsonUtils.getValue(data, "lastName");
	}

	@Override
	public void setLastName(String value) {
		JsonUtils.putValue(data, "lastName", value);
	}

	@Override
	public String getDateOfBirth() {
		// Alias of getDob over the dob key.
		return (String) JsonUtils.getValue(data, "dob");
	}

	@Override
	public void setDateOfBirth(String value) {
		JsonUtils.putValue(data, "dob", value);
	}

	@Override
	public String getEmailId() {
		// emailId is not reset by clearRequest.
		return (String) JsonUtils.getValue(data, "emailId");
	}

	@Override
	public void setEmailId(String value) {
		JsonUtils.putValue(data, "emailId", value);
	}

	@Override
	public String getAlternateMobileNo() {
		// Alias of getAlternateNumber over the alternateNumber key.
		return (String) JsonUtils.getValue(data, "alternateNumber");
	}

	@Override
	public void setAlternateMobileNo(String value) {
		JsonUtils.putValue(data, "alternateNumber", value);
	}

	@Override
	public String getHouseNo() {
		// Alias over the house key, matching setHouse and getHouseNumber.
		return (String) JsonUtils.getValue(data, "house");
	}

	@Override
	public void setHouseNo(String value) {
		JsonUtils.putValue(data, "house", value);
	}

	@Override
	public String getStreet() {
		return (String) JsonUtils.getValue(data, "street");
	}

	@Override
	public String getLandmark() {
		// Reads the landmark key that the setLandmark setter above writes.
		return (String) JsonUtils.getValue(data, "landmark");
	}

	@Override
	public String getArea() {
		// Area maps onto the locality key, so setLocality and setArea overwrite each other.
		return (String) JsonUtils.getValue(data, "locality");
	}

	@Override
	public void setArea(String value) {
		JsonUtils.putValue(data, "locality", value);
	}

	@Override
	public String getDistrict() {
		return (String) JsonUtils.getValue(data, "district");
	}

	@Override
	public String getPincode() {
		// Reads pinCode, the same key setPinCode writes; the method name has a lowercase c but the
		// key does not.
		return (String) JsonUtils.getValue(data, "pinCode");
	}

	@Override
	public void setPincode(String value) {
		JsonUtils.putValue(data, "pinCode", value);
	}

	@Override
	public String getPermanentHouseNo() {
		// The permanent-address keys are separate from the current-address keys (house, street,
		// locality and so on) and are not reset by clearRequest.
		return (String) JsonUtils.getValue(data, "permanentHouseNo");
	}

	@Override
	public void setPermanentHouseNo(String value) {
		JsonUtils.putValue(data, "permanentHouseNo", value);
	}

	@Override
	public String getPermanentStreet() {
		return (String) JsonUtils.getValue(data, "permanentStreet");
	}

	@Override
	public void setPermanentStreet(String value) {
		JsonUtils.putValue(data, "permanentStreet", value);
	}

	@Override
	public String getPermanentLandmark() {
		return (String) JsonUtils.getValue(data, "permanentLandmark");
	}

	@Override
	public void setPermanentLandmark(String value) {
		JsonUtils.putValue(data, "permanentLandmark", value);
	}

	@Override
	public String getPermanentArea() {
		return (String) JsonUtils.getValue(data, "permanentArea");
	}

	@Override
	public void setPermanentArea(String value) {
		JsonUtils.putValue(data, "permanentArea", value);
	}

	/**
	 * Accepts either form the key may hold. A String, as setPoiDocuments stores, is parsed into a
	 * new JSONArray on each call, and any other value is cast straight to JSONArray.
	 */
	@Override
	public JSONArray getPoiDocuments() {
		Object value = JsonUtils.getValue(data, "poiDocuments");
		// For example, a stored string ["a","b"] yields a two-element array. Since the array is
		// rebuilt on every call, changing the returned array does not change the stored string.
		if (value instanceof String) {
			try {
				return new JSONArray((String) value);
			} catch (Exception e) {
				// An unparsable string, such as one that is not JSON at all, is logged and turns
				// into an empty array rather than an exception.
				AppLogger.errorWithThrowable(e);
				return new JSONArray();
			}
		}
		// A null value fails the instanceof test and the cast passes it through as null. A stored
		// value of some other type throws ClassCastException here, outside the try.
		return (JSONArray) value;
	}

	@Override
	public void setPoiDocuments(String value) {
		// Stores the raw string, and getPoiDocuments parses it on read.
		JsonUtils.putValue(data, "poiDocuments", value);
	}

	@Override
	public String getPermanentCity() {
		return (String) JsonUtils.getValue(data, "permanentCity");
	}

	@Override
	public void setPermanentCity(String value) {
		JsonUtils.putValue(data, "permanentCity", value);
	}

	@Override
	public String getPermanentDistrict() {
		return (String) JsonUtils.getValue(data, "permanentDistrict");
	}

	@Override
	public void setPermanentDistrict(String value) {
		JsonUtils.putValue(data, "permanentDistrict", value);
	}

	@Override
	public String getPermanentState() {
		return (String) JsonUtils.getValue(data, "permanentState");
	}

	@Override
	public void setPermanentState(String value) {
		JsonUtils.putValue(data, "permanentState", value);
	}

	@Override
	public void setPoaDocuments(String value) {
		// Both setPoaDocuments overloads write poaDocuments, so whichever runs last decides
		// whether the key holds a String or a JSONArray.
		JsonUtils.putValue(data, "poaDocuments", value);
	}

	@Override
	public void setPoaDocuments(JSONArray value) {
		JsonUtils.putValue(data, "poaDocuments", value);
	}

	@Override
	public String getPermanentPincode() {
		return (String) JsonUtils.getValue(data, "permanentPincode");
	}

	@Override
	public void setPermanentPincode(String value) {
		JsonUtils.putValue(data, "permanentPincode", value);
	}

	@Override
	public String getPoiType() {
		return (String) JsonUtils.getValue(data, "poiType");
	}

	@Override
	public void setPoiType(String value) {
		JsonUtils.putValue(data, "poiType", value);
	}

	@Override
	public String getPoiNumber() {
		return (String) JsonUtils.getValue(data, "poiNumber");
	}

	@Override
	public void setPoiNumber(String value) {
		JsonUtils.putValue(data, "poiNumber", value);
	}

	@Override
	public String getPoaType() {
		return (String) JsonUtils.getValue(data, "poaType");
	}

	@Override
	public void setPoaType(String value) {
		JsonUtils.putValue(data, "poaType", value);
	}

	@Override
	public String getPoaNumber() {
		return (String) JsonUtils.getValue(data, "poaNumber");
	}

	@Override
	public void setPoaNumber(String value) {
		JsonUtils.putValue(data, "poaNumber", value);
	}

	@Override
	public String getAadhaarNo() {
		// Alias over subAdharNo, shared with getSubAdharNo and setSubAdharNo.
		return (String) JsonUtils.getValue(data, "subAdharNo");
	}

	@Override
	public void setAadhaarNo(String value) {
		JsonUtils.putValue(data, "subAdharNo", value);
	}

	@Override
	public String getCustomerPhoto() {
		// Alias over userPhotograph, shared with getUserPhotograph.
		return (String) JsonUtils.getValue(data, "userPhotograph");
	}

	@Override
	public void setCustomerPhoto(String value) {
		JsonUtils.putValue(data, "userPhotograph", value);
	}

	@Override
	public String getCustomerSignature() {
		return (String) JsonUtils.getValue(data, "customerSignature");
	}

	@Override
	public void setCustomerSignature(String value) {
		JsonUtils.putValue(data, "customerSignature", value);
	}

	@Override
	public String getPlanName() {
		return (String) JsonUtils.getValue(data, "planName");
	}

	@Override
	public void setPlanName(String value) {
		JsonUtils.putValue(data, "planName", value);
	}

	@Override
	public String getSimNo() {
		return (String) JsonUtils.getValue(data, "simNo");
	}

	@Override
	public void setSimNo(String value) {
		JsonUtils.putValue(data, "simNo", value);
	}

	@Override
	public String getMobileNo() {
		// Alias over mobileNumber, shared with getMobileNumber.
		return (String) JsonUtils.getValue(data, "mobileNumber");
	}

	@Override
	public void setMobileNo(String value) {
		JsonUtils.putValue(data, "mobileNumber", value);
	}

	@Override
	public String getImsi() {
		// Alias over imsiNumber, shared with getImsiNumber.
		return (String) JsonUtils.getValue(data, "imsiNumber");
	}

	@Override
	public void setImsi(String value) {
		JsonUtils.putValue(data, "imsiNumber", value);
	}

	@Override
	public ApplicantDetails getApplicantDetails() {
		// Delegates to getAddressDetails, so it returns a fresh wrapper built from the
		// addressDetails key and has the same logging-only failure handling.
		return getAddressDetails();
	}

	@Override
	public void setApplicantDetails(String value) {
		// Stores the value as a string under applicantDetails, a key distinct from addressDetails.
		JsonUtils.putValue(data, "applicantDetails", value);
	}

	@Override
	public String getCafNo() {
		return (String) JsonUtils.getValue(data, "cafNo");
	}

	@Override
	public void setCafNo(String value) {
		JsonUtils.putValue(data, "cafNo", value);
	}

	@Override
	public String getRetailerCode() {
		return (String) JsonUtils.getValue(data, "retailerCode");
	}

	@Override
	public void setRetailerCode(String value) {
		JsonUtils.putValue(data, "retailerCode", value);
	}

	@Override
	public String getRetailerName() {
		return (String) JsonUtils.getValue(data, "retailerName");
	}

	@Override
	public void setRetailerName(String value) {
		JsonUtils.putValue(data, "retailerName", value);
	}

	@Override
	public String getZone() {
		return (String) JsonUtils.getValue(data, "zone");
	}

	@Override
	public void setZone(String value) {
		JsonUtils.putValue(data, "zone", value);
	}

	@Override
	public void setProfession(String value) {
		JsonUtils.putValue(data, "profession", value);
	}

	@Override
	public void setPanNo(String value) {
		JsonUtils.putValue(data, "panNo", value);
	}

	@Override
	public void setLocalReferenceName(String value) {
		// Writes refName, the same key as setRefName, so getRefName returns what was set here.
		JsonUtils.putValue(data, "refName", value);
	}

	@Override
	public void setLocalReferenceNo(String value) {
		// Writes refContactNo, the key getRefContactNo reads.
		JsonUtils.putValue(data, "refContactNo", value);
	}

	@Override
	public void setLocalReferenceAddress(String value) {
		// Writes refAddr, the key getRefAddr reads.
		JsonUtils.putValue(data, "refAddr", value);
	}

	@Override
	public void setCustomerType(String value) {
		JsonUtils.putValue(data, "customerType", value);
	}

	@Override
	public String getCustomerInfo() {
		// The cast means this works only while customerInfo holds a String. After the JSONObject
		// overload below has stored a value, this cast throws ClassCastException.
		return (String) JsonUtils.getValue(data, "customerInfo");
	}

	@Override
	public void setCustomerInfo(String value) {
		JsonUtils.putValue(data, "customerInfo", value);
	}

	@Override
	public void setCustomerInfo(JSONObject value) {
		// Shares the customerInfo key with the String overload, and the last call of either one
		// wins.
		JsonUtils.putValue(data, "customerInfo", value);
	}

	@Override
	public String getTitle() {
		// Reads title, which clearRequest resets to "".
		return (String) JsonUtils.getValue(data, "title");
	}

	@Override
	public String getMotherName() {
		return (String) JsonUtils.getValue(data, "motherName");
	}

	@Override
	public void setMotherName(String value) {
		JsonUtils.putValue(data, "motherName", value);
	}

	@Override
	public String getSpouseName() {
		return (String) JsonUtils.getValue(data, "spouseName");
	}

	@Override
	public void setSpouseName(String value) {
		JsonUtils.putValue(data, "spouseName", value);
	}

	@Override
	public void setLanguage(String value) {
		JsonUtils.putValue(data, "language", value);
	}

	@Override
	public String getPreviousOperator() {
		return (String) JsonUtils.getValue(data, "previousOperator");
	}

	@Override
	public void setPreviousOperator(String value) {
		JsonUtils.putValue(data, "previousOperator", value);
	}

	@Override
	public String getPortingCode() {
		return (String) JsonUtils.getValue(data, "portingCode");
	}

	@Override
	public void setPortingCode(String value) {
		JsonUtils.putValue(data, "portingCode", value);
	}

	@Override
	public String getUpcCode() {
		return (String) JsonUtils.getValue(data, "upcCode");
	}

	@Override
	public void setUpcCode(String value) {
		JsonUtils.putValue(data, "upcCode", value);
	}

	@Override
	public String getExistingMobileNo() {
		return (String) JsonUtils.getValue(data, "existingMobileNo");
	}

	@Override
	public void setExistingMobileNo(String value) {
		JsonUtils.putValue(data, "existingMobileNo", value);
	}

	@Override
	public String getLatitude() {
		return (String) JsonUtils.getValue(data, "latitude");
	}

	@Override
	public void setLatitude(String value) {
		JsonUtils.putValue(data, "latitude", value);
	}

	@Override
	public String getLongitude() {
		return (String) JsonUtils.getValue(data, "longitude");
	}

	@Override
	public void setLongitude(String value) {
		JsonUtils.putValue(data, "longitude", value);
	}

	@Override
	public String getTerminalId() {
		return (String) JsonUtils.getValue(data, "terminalId");
	}

	@Override
	public void setTerminalId(String value) {
		JsonUtils.putValue(data, "terminalId", value);
	}

	@Override
	public String getTransactionId() {
		// Alias over mobileTransId, shared with getMobileTransId.
		return (String) JsonUtils.getValue(data, "mobileTransId");
	}

	@Override
	public void setTransactionId(String value) {
		JsonUtils.putValue(data, "mobileTransId", value);
	}

	@Override
	public String getEkycTransId() {
		// ekycTransId and kycTxnId are each their own key and are separate from mobileTransId.
		return (String) JsonUtils.getValue(data, "ekycTransId");
	}

	@Override
	public void setEkycTransId(String value) {
		JsonUtils.putValue(data, "ekycTransId", value);
	}

	@Override
	public String getKycTxnId() {
		return (String) JsonUtils.getValue(data, "kycTxnId");
	}

	@Override
	public void setKycTxnId(String value) {
		JsonUtils.putValue(data, "kycTxnId", value);
	}

	@Override
	public String getAgentName() {
		return (String) JsonUtils.getValue(data, "agentName");
	}

	@Override
	public void setAgentName(String value) {
		JsonUtils.putValue(data, "agentName", value);
	}

	@Override
	public String getConsentFlag() {
		return (String) JsonUtils.getValue(data, "consentFlag");
	}

	@Override
	public void setConsentFlag(String value) {
		JsonUtils.putValue(data, "consentFlag", value);
	}

	@Override
	public String getCreatedBy() {
		return (String) JsonUtils.getValue(data, "createdBy");
	}

	@Override
	public void setCreatedBy(String value) {
		JsonUtils.putValue(data, "createdBy", value);
	}

	@Override
	public String getRequestType() {
		return (String) JsonUtils.getValue(data, "requestType");
	}

	@Override
	public void setRequestType(String value) {
		JsonUtils.putValue(data, "requestType", value);
	}

	@Override
	public String getStatus() {
		return (String) JsonUtils.getValue(data, "status");
	}

	@Override
	public void setStatus(String value) {
		JsonUtils.putValue(data, "status", value);
	}

	@Override
	public String getRemarks() {
		return (String) JsonUtils.getValue(data, "remarks");
	}

	@Override
	public void setRemarks(String value) {
		JsonUtils.putValue(data, "remarks", value);
	}

	@Override
	public String getQualification() {
		// In this class no setter writes qualification, so it holds a value only when the object
		// given to setRequest, or later changed through getRequest, contains one.
		return (String) JsonUtils.getValue(data, "qualification");
	}

	@Override
	public String getIncomeRange() {
		return (String) JsonUtils.getValue(data, "incomeRange");
	}

	@Override
	public void setIncomeRange(String value) {
		JsonUtils.putValue(data, "incomeRange", value);
	}

	@Override
	public String getHouseNumber() {
		// Third name for the house key, alongside getHouseNo.
		return (String) JsonUtils.getValue(data, "house");
	}

	@Override
	public String getStreetName() {
		// Second name for the street key, alongside getStreet.
		return (String) JsonUtils.getValue(data, "street");
	}

	@Override
	public String getTeleVerifFlag() {
		// As with qualification, teleVerifFlag, cityId, planCode and deviceId are read here
		// without a matching setter in this class, so their values come from the adopted request
		// object.
		return (String) JsonUtils.getValue(data, "teleVerifFlag");
	}

	@Override
	public String getCityId() {
		return (String) JsonUtils.getValue(data, "cityId");
	}

	@Override
	public void setSelectedCity(String value) {
		// selectedCity is a key of its own; it does not write city, so getCity is unaffected.
		JsonUtils.putValue(data, "selectedCity", value);
	}

	@Override
	public void setVerificationStatus(String value) {
		JsonUtils.putValue(data, "verificationStatus", value);
	}

	@Override
	public String getMsisdnType() {
		return (String) JsonUtils.getValue(data, "msisdnType");
	}

	@Override
	public void setMsisdnType(String value) {
		JsonUtils.putValue(data, "msisdnType", value);
	}

	@Override
	public void setAadhaarStatus(String value) {
		// aadhaarStatus is kept apart from the Aadhaar number keys.
		JsonUtils.putValue(data, "aadhaarStatus", value);
	}

	@Override
	public String getAadhaarStatus() {
		return (String) JsonUtils.getValue(data, "aadhaarStatus");
	}

	@Override
	public String getPlanCode() {
		return (String) JsonUtils.getValue(data, "planCode");
	}

	@Override
	public String getDeviceId() {
		return (String) JsonUtils.getValue(data, "deviceId");
	}

	/** The outstation check's result ("Y" state details found, "N" not), read back by getIsOutstation. */
	@Override
	public void setStateDetailsPresent(String value) {
		// Whatever setIsOutstation stored is overwritten here, and clearRequest resets the shared
		// key to "".
		JsonUtils.putValue(data, "isOutstation", value);
	}

}
