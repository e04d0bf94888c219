/*
 * Holds one onboarding form as a single org.json.me JSONObject. Every setter writes into it
 * through JsonUtils.putValue, and every getter except getRequest reads from it through
 * JsonUtils.getValue. Each setter stores its argument under a fixed wire key that often differs
 * from the method name: setPin writes "mobileNumber" and setFatherName writes "isEsim". Several
 * getters read a key that a differently named setter writes, so getter and setter pairs must be
 * matched by key, not by name. getRequest exposes the whole object and setRequest swaps it in, so
 * callers such as RequestManager.submitFlow work on and change this same instance.
 */
package com.dratevan.vodafone.ekyc.core.formdata.impl;

import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class FormDataImpl implements SessionState{
	
	/**
	 * The form body. init and setRequest replace it as a whole. It is null only if setRequest is
	 * given null, and in that case every later setter and getter hands null to JsonUtils.
	 */
	private JSONObject data;
	
	public FormDataImpl(){
		init();
	}
	
	/**
	 * Starts from a new empty object, then lets clearRequest write an empty string under its 30
	 * keys. Keys that only other setters write, such as "customerName" from setCity or "idType"
	 * from setAadhaarIdType, are not written here.
	 */
	public void init() {		
		data = new JSONObject();
		clearRequest();
	}

	@Override
	public void setRequest(JSONObject data) {
		// Keeps the caller's object itself, not a copy, so later setter calls change that caller's
		// object. A JSONObject obtained earlier from getRequest no longer reflects this form.
		this.data = data;
	}

	/**
	 * Overwrites a fixed set of 30 keys with empty strings rather than building a new object. When
	 * the object came from setRequest, any other keys it already carries keep their values.
	 */
	@Override
	public void clearRequest() {
		setAltName("");
		setMsisdn("");
		setOtpId("");
		setFlatNo("");
		setGroup("");
		setModule("");
		setEntityType("");
		setPin("");
		setAddress("");
		setToken("");
		setCircleCode("");
		setStateId("");
		setRetailerCode("");
		setState("");
		setCityId("");
		setYield("");
		setAmount("");
		setBank("");
		setCardNo("");
		setDob("");
		setLandmark("");
		setLocality("");
		setMiddleName("");
		setCustESignature("");
		setRetESignature("");
		setPostalCode("");
		setLatitude2("");
		setSegment("");
		setFatherName("");
		setEmailAlt("");		
	}

	@Override
	public JSONObject getRequest() {
		return data;
	}

	@Override
	public void setAltName(String altName) {		
		JsonUtils.putValue(data,"entityId",altName);		
	}

	@Override
	public void setMsisdn(String rwUpdate) {		
		JsonUtils.putValue(data,"hhUniqueId",rwUpdate);
	}

	/**
	 * Reads the same "hhUniqueId" key that setMsisdn writes. The String cast throws
	 * ClassCastException if that key holds a non-String value, and the same holds for every getter
	 * below.
	 */
	@Override
	public String getMsisdn() {
	String msisdnID = (String) JsonUtils.getValue(data,"hhUniqueId");
		return msisdnID;
	}

	@Override
	public void setImsiNo(String userId) {
		JsonUtils.putValue(data,"fatherName",userId);
		
	}

	@Override
	public void setOtpId(String otpId) {
		JsonUtils.putValue(data,"requestId",otpId);
	}

	/**
	 * Reads "requestId", which setOtpId writes, not the "fatherName" key that setImsiNo writes.
	 */
	@Override
	public String getImsiNo() {
		String id = (String)JsonUtils.getValue(data,"requestId");
		return id;
	}

	@Override
	public void setCircleCode(String circleCode) {
		JsonUtils.putValue(data,"circleCode",circleCode);
		
	}

	@Override
	public void setFlatNo(String flatNo) {
		JsonUtils.putValue(data,"verifierType",flatNo);
	}

	@Override
	public void setGroup(String group) {
		JsonUtils.putValue(data,"verifierAdharNo",group);
	}

	@Override
	public void setRetailerCode(String retailerCode) {
		JsonUtils.putValue(data,"verifierCode",retailerCode);
	}

	@Override
	public void setModule(String module) {
		JsonUtils.putValue(data,"retailerEtopNo",module);
	}

	@Override
	public void setEntityType(String entityType) {
		JsonUtils.putValue(data,"simNumber",entityType);
	}

	/**
	 * Returns the "simNumber" value written by setEntityType.
	 */
	@Override
	public String getOtpId() {
		String otpID = (String)JsonUtils.getValue(data,"simNumber");
		return otpID;
	}

	@Override
	public void setPin(String pin) {
		JsonUtils.putValue(data,"mobileNumber",pin);
	}

	/**
	 * Returns "mobileNumber", the key setPin writes.
	 */
	@Override
	public String getCircleCode() {
		String code = (String)JsonUtils.getValue(data,"mobileNumber");
		return code;
	}

	@Override
	public void setCity(String cityName) {
		JsonUtils.putValue(data,"customerName",cityName);
	}

	/**
	 * setState and setCityId write the "latitude" and "longitude" keys, and clearRequest resets
	 * both.
	 */
	@Override
	public void setState(String stateName) {
		JsonUtils.putValue(data,"latitude",stateName);
	}

	@Override
	public void setCityId(String cityId) {
		JsonUtils.putValue(data,"longitude",cityId);
	}

	@Override
	public void setStateId(String stateId) {
		JsonUtils.putValue(data,"verifierName",stateId);
	}

	@Override
	public void setName(String name) {
		JsonUtils.putValue(data,"customerPhotograph",name);		
	}

	/**
	 * Reads "customerPhotograph", which setName writes.
	 */
	@Override
	public String getRetailerCode() {
		String retailerid = (String)JsonUtils.getValue(data,"customerPhotograph");
		return retailerid;
	}

	@Override
	public void setEmail(String email) {	
		JsonUtils.putValue(data,"customerAadhaarNo",email);
	}

	@Override
	public void setAddress(String address) {
		JsonUtils.putValue(data,"faultyOrDamaged",address);
	}

	/**
	 * Reads "faultyOrDamaged", which setAddress writes.
	 */
	@Override
	public String getModule() {
		String module = (String)JsonUtils.getValue(data,"faultyOrDamaged");
		return module;
	}

	@Override
	public void setToken(String token) {				
		JsonUtils.putValue(data,"alternateNumber",token);
	}

	/**
	 * Reads "alternateNumber", which setToken writes.
	 */
	@Override
	public String getEntityType() {
		String entityType = (String)JsonUtils.getValue(data,"alternateNumber");
		return entityType;
	}

	@Override
	public void setAlias(String aliasName) {
		JsonUtils.putValue(data,"scannerId",aliasName);
	}

	@Override
	public void setUserName(String urName) {
		JsonUtils.putValue(data,"scannerName",urName);
	}

	@Override
	public void setVerifier(String verifier) {
		JsonUtils.putValue(data,"customerPOIPhotograph",verifier);
	}

	/**
	 * Reads "customerPOIPhotograph", which setVerifier writes.
	 */
	@Override
	public String getPin() {
		String verifiedPin = (String)JsonUtils.getValue(data,"customerPOIPhotograph");
		return verifiedPin;
	}

	@Override
	public void setWorkPhone(String workPhone) {
		JsonUtils.putValue(data,"simexFormPhotograph",workPhone);
	}

	/**
	 * Reads "simexFormPhotograph", which setWorkPhone writes.
	 */
	@Override
	public String getCity() {
		String cityName = (String)JsonUtils.getValue(data, "simexFormPhotograph");
		return cityName;
	}

	@Override
	public void setXtra(String xtraName) {
		JsonUtils.putValue(data,"subscriptionDate",xtraName);
	}

	@Override
	public void setYield(String yieldCode) {
		JsonUtils.putValue(data,"mobileTransId",yieldCode);		
	}

	@Override
	public void setZipHint(String zipCode) {
		JsonUtils.putValue(data,"otpID",zipCode);
	}

	/**
	 * Reads "otpID", which setZipHint writes.
	 */
	@Override
	public String getState() {
		String stateId = (String)JsonUtils.getValue(data,"otpID");
		return stateId;
	}

	@Override
	public void setAmount(String value) {
		JsonUtils.putValue(data,"connectionType",value);
	}

	/**
	 * Reads "connectionType", which setAmount writes.
	 */
	@Override
	public String getCityId() {
		String cityId = (String)JsonUtils.getValue(data,"connectionType");
		return cityId;
	}

	@Override
	public void setBank(String displayCharge) {		
		JsonUtils.putValue(data,"customerDisplayCharge",displayCharge);
	}

	/**
	 * Reads "customerDisplayCharge", which setBank writes. RequestManager.submitFlow and
	 * submitFlowRecord delete this key from the object, so after a submit this getter no longer
	 * finds it.
	 */
	@Override
	public String getStateId() {
		String charge = (String)JsonUtils.getValue(data,"customerDisplayCharge");
		return charge;
	}

	@Override
	public void setCardNo(String cardNo) {
		JsonUtils.putValue(data,"entityCharge",cardNo);	
	}

	/**
	 * Reads "entityCharge", which setCardNo writes. Both submit paths in RequestManager remove
	 * this key after copying it to SecurePreferenceHelper.
	 */
	@Override
	public String getName() {
		String charge = (String)JsonUtils.getValue(data,"entityCharge");
		return charge;
	}

	@Override
	public void setDob(String Name) {
		JsonUtils.putValue(data,"customerBillCharge",Name);	
	}

	/**
	 * Reads "customerBillCharge", which setDob writes.
	 */
	@Override
	public String getEmail() {
		String billCharge = (String)JsonUtils.getValue(data,"customerBillCharge");
		return billCharge;
	}

	@Override
	public void setExtra(String value) {
		JsonUtils.putValue(data,"dsaCircleID",value);		
	}

	@Override
	public void setFirstName(String firstName) {
		JsonUtils.putValue(data,"isRoaming",firstName);
		
	}

	@Override
	public void setGender(String gender) {
		JsonUtils.putValue(data,"loginCircle",gender);		
	}

	@Override
	public void setHouseNo(String circlename) {
		JsonUtils.putValue(data,"homeCircle",circlename);
	}

	@Override
	public void setIdType(String existStatus) {
		JsonUtils.putValue(data,"isExistEkyc",existStatus);
	}

	@Override
	public void setIdNumber(String idNo) {
		JsonUtils.putValue(data,"is2P5",idNo);
	}

	@Override
	public void setLandmark(String landmark) {
		JsonUtils.putValue(data,"etopTransactionID",landmark);
		
	}

	@Override
	public void setLocality(String transID) {
		JsonUtils.putValue(data,"etopTransactionDateTime",transID);
		
	}

	/**
	 * Reads "etopTransactionDateTime", which setLocality writes.
	 */
	@Override
	public String getAddress() {
		String address=(String)JsonUtils.getValue(data,"etopTransactionDateTime");
		return address;
	}

	@Override
	public void setMiddleName(String middleName) {
		JsonUtils.putValue(data,"etopPayoutAmount",middleName);
	}

	@Override
	public void setNationality(String nationality) {
		JsonUtils.putValue(data,"isSignatureFlag",nationality);
	}

	/**
	 * Reads "isSignatureFlag", which setNationality writes. RequestManager.submitFlowRecord
	 * removes that key before sending.
	 */
	@Override
	public String getToken() {
		return (String) JsonUtils.getValue(data,"isSignatureFlag");
	}

	public void setCustESignature(String custsign) {
		JsonUtils.putValue(data,"custESignature",custsign);
	}

	public void setRetESignature(String retailersign) {		
		JsonUtils.putValue(data,"retESignature",retailersign);
	}

	/**
	 * clearRequest resets the three latitude keys. The matching "longitude1" to "longitude3" keys,
	 * written by setTitle, setUnit and setVillage, are not reset.
	 */
	@Override
	public void setPostalCode(String lat1) {
		JsonUtils.putValue(data,"latitude1",lat1);
	}

	@Override
	public void setLatitude2(String lat2) {
		JsonUtils.putValue(data,"latitude2",lat2);
	}

	@Override
	public void setSegment(String lat3) {
		JsonUtils.putValue(data,"latitude3",lat3);
	}

	@Override
	public void setTitle(String long1) {
		JsonUtils.putValue(data,"longitude1",long1);
	}

	@Override
	public void setUnit(String long2) {
		JsonUtils.putValue(data,"longitude2",long2);
	}

	@Override
	public void setVillage(String long3) {
		JsonUtils.putValue(data,"longitude3",long3);
	}

	@Override
	public void setWard(String WardName) {
		JsonUtils.putValue(data,"cifNumber",WardName);
	}

	@Override
	public void setXref(String updateStatus) {
		JsonUtils.putValue(data,"isUpdatedBuild",updateStatus);
	}

	@Override
	public void setYear(String posimage) {
		JsonUtils.putValue(data,"posimage",posimage);
	}

	@Override
	public void setZone(String otpDate) {
		JsonUtils.putValue(data,"otpdatetime",otpDate);
	}

	@Override
	public void setAgeProof(String posType) {
		JsonUtils.putValue(data,"postype",posType);
	}

	@Override
	public void setBirthPlace(String posflag) {
		JsonUtils.putValue(data,"posPhotoFlag",posflag);
	}

	@Override
	public void setClientRef(String isAgent) {
		JsonUtils.putValue(data,"isAgent",isAgent);
	}

	@Override
	public void setDeviceId(String agentID) {
		JsonUtils.putValue(data,"agentId",agentID);
	}

	@Override
	public void setEmailAlt(String emailid) {
		JsonUtils.putValue(data,"emailId",emailid);
	}
	
	/**
	 * Reads "emailId", which setEmailAlt writes.
	 */
	@Override
	public String getAlias() {
		String emailId =(String) JsonUtils.getValue(data,"emailId");
		return emailId;
	} 
	
	@Override
	public void setFatherName(String fatherName) {
		JsonUtils.putValue(data,"isEsim",fatherName);
	}

	@Override
	public void setVidSimex(String vidSimex) {
		JsonUtils.putValue(data,"vidSimex",vidSimex);
	}

	@Override
	public void setAadhaarIdType(String idType) {
		JsonUtils.putValue(data,"idType",idType);
	}
}
