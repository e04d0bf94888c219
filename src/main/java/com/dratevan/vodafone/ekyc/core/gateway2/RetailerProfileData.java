/*
 * Keeps a KYC form as one JSONObject. Every setter writes a single key through JsonUtils.putValue,
 * and every getter reads one back through JsonUtils.getValue and casts it to String. The
 * constructor calls resetData, which swaps in a new object and then blanks the listed keys via
 * clearRequest. The methods setRequest and getRequest hand the live object in and out, so setters
 * and clears act on whatever object is current. Several setters write the same key, so the last
 * write wins.
 */
package com.dratevan.vodafone.ekyc.core.gateway2;

import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class RetailerProfileData implements KycFormData {

	/**
	 * This is the only form state; every accessor reads or writes here, and only resetData and
	 * setRequest replace it.
	 */
	private JSONObject	requestData;

	String				defaultValue	= "";

	public RetailerProfileData() {
		// Goes through resetData so a new instance starts exactly like one reset later.
		resetData();
	}

	/**
	 * The order matters because clearRequest writes into whatever requestData currently refers to.
	 * Reversed, the old object would be blanked and the new one left without the keys.
	 */
	public void resetData() {
		requestData = new JSONObject();
		clearRequest();
	}

	@Override
	public void setRequest(JSONObject jsonObj) {
		requestData = jsonObj;
	}

	@Override
	public void clearRequest() {
		setMobileNumber("");
		setPaCity("");
		setPaSubdist("");
		setPaPincode("");
		setPaState("");
		setPermanentVillageTownCity("");
		setPaStreet("");
		setAccountId("");
		setActivationDate("");
		setPlaceholderValueFive("");
		setAdharNo("");
		setCircleCode("");
		setPaPostoffice("");
		setPaCountry("");
		setTransactionId("");
		setAgentName("");
		setPlaceholderValueTwo("");
		setConnectionType("");
		setVisaType("");
		setVisaNumber("");
		setUserId("");
		setSubscriberFirstName("");
		setSubscriberMiddleName("");
		setSubscriberLastName("");
		setVisaPicture("");
		setSubscriberImage("");
		setJsonArrayState("");
		setScannerName("");
		setScannerId("");
		setRetailerEtopNo("");
		setRetailerAadhaarNumber("");
		setVillageTownCity("");
		setRaState("");
		setRaSubdist("");
		setRaPostoffice("");
		setRaCity("");
		setRaPincode("");
		setRaHouse("");
		setRaStreet("");
		setRaLocality("");
		setRaLandmark("");
		setPassportPicture1("");
		setPassportPicture2("");
		setPassportPicture3("");
		setPassportPicture4("");
		setIsDongle("");
		setIsSmsForPrimary("");
		setPosAddress("");
		setPosCode("");
		setProfOfSub("");
		setImsiNo("");
		setPassportNumber("");

		setNationalityCode("");
		setEmailId("");
		setEntityTypeId("");
		setEntityTypeName("");
		setEntityCode("");
		setFatherOrHusbandName("");

		setAlternateNumber("");
		setNationality("");
		setPlaceholderValue("");
		setHomeCircle("");
		setGender("");
		setPaHouse("");
		setPaLocality("");
		setPaLandmark("");
		setPrimaryMobileNumber("");
		setPosName("");
		setAgentCode("");
		setReteailerOrAgentUid("");
		setVisaExpiryDate("");

	}

	@Override
	public JSONObject getRequest() {
		return requestData;
	}

	@Override
	public void setMobileNumber(String mobileNumber) {
		JsonUtils.putValue(requestData, "mobileNumber", mobileNumber);
	}

	@Override
	public String getMobileNumber() {
		// Reads the key written by both setMobileNumber and setPrimaryMobileNumber, returning
		// whichever ran last.
		return (String) JsonUtils.getValue(requestData, "mobileNumber");
	}

	@Override
	public void setEntityTypeId(String entityTypeId) {
		JsonUtils.putValue(requestData, "entityTypeId", entityTypeId);

	}

	@Override
	public void setEntityTypeName(String entityTypeName) {
		JsonUtils.putValue(requestData, "entityTypeName", entityTypeName);

	}

	@Override
	public void setUserId(String userId) {
		JsonUtils.putValue(requestData, "userId", userId);

	}

	@Override
	public void setEntityCode(String entityCode) {
		JsonUtils.putValue(requestData, "entityCode", entityCode);

	}

	@Override
	public String getRetailerAadhaarNumber() {
		return (String) JsonUtils.getValue(requestData, "retailerAadhaarNumber");
	}

	@Override
	public void setRetailerAadhaarNumber(String retailerAadhaarNumber) {
		JsonUtils.putValue(requestData, "retailerAadhaarNumber", retailerAadhaarNumber);
	}

	@Override
	public void setRetailerEtopNo(String retailerEtopNo) {
		JsonUtils.putValue(requestData, "retailerEtopNo", retailerEtopNo);
	}

	@Override
	public void setCircleCode(String circleCode) {
		JsonUtils.putValue(requestData, "circleCode", circleCode);
	}

	@Override
	public void setTransactionId(String transactionId) {
		JsonUtils.putValue(requestData, "transactionId", transactionId);
	}

	@Override
	public String getTransactionId() {

		return (String) JsonUtils.getValue(requestData, "transactionId");

	}

	@Override
	public void setIsDongle(String isDongle) {
		JsonUtils.putValue(requestData, "isDongle", isDongle);
	}

	@Override
	public String getConnectionType() {
		return (String) JsonUtils.getValue(requestData, "connectionType");
	}

	@Override
	public void setConnectionType(String connectionType) {
		JsonUtils.putValue(requestData, "connectionType", connectionType);
	}

	@Override
	public void setActivationDate(String activationDate) {
		JsonUtils.putValue(requestData, "activationDate", activationDate);
	}

	@Override
	public void setSubscriberImage(String subscriberImage) {
		JsonUtils.putValue(requestData, "subscriberImage", subscriberImage);
	}

	@Override
	public void setFatherOrHusbandName(String fatherOrHusbandName) {
		JsonUtils.putValue(requestData, "fatherOrHusbandName", fatherOrHusbandName);
	}

	@Override
	public void setAlternateNumber(String alternateNumber) {
		JsonUtils.putValue(requestData, "alternateNumber", alternateNumber);
	}

	public void setNationality(String nationality) {
		// Shares the nationality key with setNationalityCode; see there.
		JsonUtils.putValue(requestData, "nationality", nationality);

	}

	@Override
	public void setPlaceholderValue(String nationalityId) {
		// Stores under the empty key. setPlaceholderValueTwo, setPlaceholderValueFive,
		// setVillageTownCity and setPermanentVillageTownCity write the same key, so only the last
		// of these calls survives in the object.
		JsonUtils.putValue(requestData, "", nationalityId);
	}

	public void setIsSmsForPrimary(String isSmsForPrimary) {
		JsonUtils.putValue(requestData, "isSmsForPrimary", isSmsForPrimary);

	}

	@Override
	public void setAccountId(String accountId) {
		JsonUtils.putValue(requestData, "accountId", accountId);
	}

	@Override
	public void setScannerId(String scannerId) {
		JsonUtils.putValue(requestData, "scannerId", scannerId);
	}

	@Override
	public void setHomeCircle(String homeCircle) {
		JsonUtils.putValue(requestData, "homeCircle", homeCircle);

	}

	@Override
	public void setSubscriberFirstName(String subscriberFirstName) {
		JsonUtils.putValue(requestData, "subscriberFirstName", subscriberFirstName);

	}

	@Override
	public void setSubscriberLastName(String subscriberLastName) {
		JsonUtils.putValue(requestData, "subscriberLastName", subscriberLastName);

	}

	@Override
	public void setSubscriberMiddleName(String subscriberMiddleName) {
		JsonUtils.putValue(requestData, "subscriberMiddleName", subscriberMiddleName);

	}

	@Override
	public void setGender(String gender) {
		JsonUtils.putValue(requestData, "gender", gender);

	}

	@Override
	public void setPlaceholderValueTwo(String title) {
		// Shares the empty key with setPlaceholderValue and the others, so any of them called
		// later overwrites this value.
		JsonUtils.putValue(requestData, "", title);
	}

	@Override
	public void setPassportNumber(String passportNumber) {
		JsonUtils.putValue(requestData, "passportNumber", passportNumber);

	}

	@Override
	public void setVisaType(String visaType) {
		JsonUtils.putValue(requestData, "visaType", visaType);

	}

	@Override
	public void setVisaNumber(String visaNumber) {
		JsonUtils.putValue(requestData, "visaNumber", visaNumber);

	}

	@Override
	public void setEmailId(String emailId) {
		JsonUtils.putValue(requestData, "emailId", emailId);

	}

	@Override
	public void setPassportPicture1(String passportPicture1) {
		JsonUtils.putValue(requestData, "passportPicture1", passportPicture1);

	}

	@Override
	public void setPassportPicture2(String passportPicture2) {
		JsonUtils.putValue(requestData, "passportPicture2", passportPicture2);

	}

	@Override
	public void setPassportPicture3(String passportPicture3) {
		JsonUtils.putValue(requestData, "passportPicture3", passportPicture3);

	}

	@Override
	public void setPassportPicture4(String passportPicture4) {
		JsonUtils.putValue(requestData, "passportPicture4", passportPicture4);

	}

	@Override
	public void setVisaPicture(String visaPicture) {
		// The key is visaPictur exactly as spelled here, and anything reading the JSON must use
		// that spelling.
		JsonUtils.putValue(requestData, "visaPictur", visaPicture);

	}

	@Override
	public void setRaHouse(String raHouse) {
		JsonUtils.putValue(requestData, "raHouse", raHouse);

	}

	@Override
	public void setRaStreet(String raStreet) {
		JsonUtils.putValue(requestData, "raStreet", raStreet);

	}

	@Override
	public void setRaLocality(String raLocality) {
		JsonUtils.putValue(requestData, "raLocality", raLocality);
	}

	@Override
	public void setRaLandmark(String raLandmark) {
		JsonUtils.putValue(requestData, "raLandmark", raLandmark);
	}

	@Override
	public void setVillageTownCity(String villageTownCity) {
		// Writes the shared empty key, so the object holds this value only until another empty-key
		// setter runs.
		JsonUtils.putValue(requestData, "", villageTownCity);
	}

	@Override
	public void setRaSubdist(String subdist) {
		JsonUtils.putValue(requestData, "raSubdist", subdist);
	}

	@Override
	public void setRaState(String raState) {
		JsonUtils.putValue(requestData, "raState", raState);
	}

	@Override
	public void setRaCity(String raCity) {
		JsonUtils.putValue(requestData, "raCity", raCity);

	}

	@Override
	public void setRaPincode(String raPincode) {
		JsonUtils.putValue(requestData, "raPincode", raPincode);
	}

	@Override
	public void setRaPostoffice(String raPostoffice) {
		JsonUtils.putValue(requestData, "raPostoffice", raPostoffice);
	}

	@Override
	public void setPaHouse(String paHouse) {
		JsonUtils.putValue(requestData, "paHouse", paHouse);
	}

	@Override
	public void setPaStreet(String paStreet) {
		JsonUtils.putValue(requestData, "paStreet", paStreet);

	}

	@Override
	public void setPaLocality(String paLocality) {
		JsonUtils.putValue(requestData, "paLocality", paLocality);

	}

	@Override
	public void setPaLandmark(String paLandmark) {
		JsonUtils.putValue(requestData, "paLandmark", paLandmark);

	}

	@Override
	public void setPermanentVillageTownCity(String permanentVillageTownCity) {
		// Uses the same shared empty key as setVillageTownCity, so the two overwrite each other.
		JsonUtils.putValue(requestData, "", permanentVillageTownCity);
	}

	@Override
	public void setPaSubdist(String paSubdist) {
		JsonUtils.putValue(requestData, "paSubdist", paSubdist);
	}

	@Override
	public void setPaState(String paState) {
		JsonUtils.putValue(requestData, "paState", paState);
	}

	@Override
	public void setPaCity(String paCity) {
		JsonUtils.putValue(requestData, "paCity", paCity);
	}

	@Override
	public void setPaPincode(String paPincode) {
		JsonUtils.putValue(requestData, "paPincode", paPincode);
	}

	@Override
	public void setPaPostoffice(String paPostoffice) {
		JsonUtils.putValue(requestData, "paPostoffice", paPostoffice);
	}

	@Override
	public void setPaCountry(String paCountry) {
		JsonUtils.putValue(requestData, "paCountry", paCountry);
	}

	@Override
	public void setNationalityCode(String nationalityCode) {
		// Writes the nationality key that setNationality also uses. For example,
		// setNationality("Indian") then setNationalityCode("IN") leaves nationality as "IN". In
		// clearRequest, setNationality runs later.
		JsonUtils.putValue(requestData, "nationality", nationalityCode);
	}

	public void setPrimaryMobileNumber(String primaryMobileNumber) {
		// Writes mobileNumber, the same key setMobileNumber uses.
		JsonUtils.putValue(requestData, "mobileNumber", primaryMobileNumber);
	}

	public void setPosCode(String posScode) {
		JsonUtils.putValue(requestData, "posCode", posScode);
	}

	public void setPosName(String posName) {
		JsonUtils.putValue(requestData, "posName", posName);
	}

	public void setAgentName(String agentName) {
		JsonUtils.putValue(requestData, "agentName", agentName);

	}

	public void setAdharNo(String adharNumber) {
		JsonUtils.putValue(requestData, "adharNo", adharNumber);

	}

	public void setPlaceholderValueFive(String customerCategory) {
		// Another writer of the shared empty key; the customerCategory argument gets no key of its
		// own.
		JsonUtils.putValue(requestData, "", customerCategory);
	}

	public void setPosAddress(String posAddress) {
		JsonUtils.putValue(requestData, "posAddress", posAddress);
		
	}

	@Override
	public void setProfOfSub(String profOfSub) {
		JsonUtils.putValue(requestData, "profOfSub", profOfSub);

	}

	@Override
	public void setScannerName(String scannerName) {
		JsonUtils.putValue(requestData, "scannerName", scannerName);

	}

	@Override
	public String getJsonArrayState() {
		// The key is JSONArrayState in capitals, and the value is handled as a String like every
		// other field.
		return (String) JsonUtils.getValue(requestData, "JSONArrayState");
	}

	@Override
	public void setJsonArrayState(String JSONArrayState) {

		JsonUtils.putValue(requestData, "JSONArrayState", JSONArrayState);
	}

	@Override
	public String getImsiNo() {

		return (String) JsonUtils.getValue(requestData, "imsiNo");
	}

	@Override
	public void setImsiNo(String imsiNo) {

		JsonUtils.putValue(requestData, "imsiNo", imsiNo);
	}

	@Override
	public String getAgentCode() {
		return (String) JsonUtils.getValue(requestData, "agentCode");
	}

	@Override
	public void setAgentCode(String agentCode) {
		JsonUtils.putValue(requestData, "agentCode", agentCode);

	}

	@Override
	public String getReteailerOrAgentUid() {
		// The key reteailerOrAgentUID is spelled the same in the getter and the setter, so the two
		// round-trip.
		return (String) JsonUtils.getValue(requestData, "reteailerOrAgentUID");
	}

	@Override
	public void setReteailerOrAgentUid(String reteailerOrAgentUID) {
		JsonUtils.putValue(requestData, "reteailerOrAgentUID", reteailerOrAgentUID);

	}

	@Override
	public void setVisaExpiryDate(String visaExpiryDate) {
		JsonUtils.putValue(requestData, "visaExpiryDate", visaExpiryDate);

	}

	/**
	 * clearRequest never blanks retailerCode, so the value stays after clearRequest until
	 * resetData swaps in a new object.
	 */
	public void setRetailerCode(String retailerCode) {
		JsonUtils.putValue(requestData, "retailerCode", retailerCode);
	}

	public void setVerifierCode(String verifierCode) {
		JsonUtils.putValue(requestData, "verifierCode", verifierCode);
	}

	public void setDateOfBirth(String dateOfBirth) {
		// Like retailerCode, dateOfBirth, numberOfConnections and verifierCode sit outside the
		// clearRequest list.
		JsonUtils.putValue(requestData, "dateOfBirth", dateOfBirth);
	}

	public void setNumberOfConnections(String numberOfConnections) {
		JsonUtils.putValue(requestData, "numberOfConnections", numberOfConnections);
	}

	/**
	 * clearRequest leaves sessionId alone, so getSessionId returns it until resetData or
	 * setRequest replaces the object.
	 */
	public void setSessionId(String sessionId) {
		JsonUtils.putValue(requestData, "sessionId", sessionId);
	}

	public String getCircleCode() {
		return (String) JsonUtils.getValue(requestData, "circleCode");
	}

	public String getEmailId() {
		return (String) JsonUtils.getValue(requestData, "emailId");
	}

	/**
	 * No setter here writes poa, terminalId, aadhaarRefNumber or contractPwd. These getters only
	 * find values placed in an object passed to setRequest or written through getRequest.
	 */
	public String getPoa() {
		return (String) JsonUtils.getValue(requestData, "poa");
	}

	public String getTerminalId() {
		return (String) JsonUtils.getValue(requestData, "terminalId");
	}

	public String getSessionId() {
		return (String) JsonUtils.getValue(requestData, "sessionId");
	}

	public String getAadhaarRefNumber() {
		return (String) JsonUtils.getValue(requestData, "aadhaarRefNumber");
	}

	public String getContractPwd() {
		return (String) JsonUtils.getValue(requestData, "contractPwd");
	}

}
