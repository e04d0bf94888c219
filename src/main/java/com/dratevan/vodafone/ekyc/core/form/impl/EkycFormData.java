/*
 * Keeps the fields of a customer form in one JSON object, formData. Each setter writes a key into
 * it and each getter reads a key back, both through JsonUtils. Construction runs initialize, which
 * creates an empty object and calls resetDefaults to seed the fields and a fresh
 * FormElementCollection. getFormData puts the collection's current element list into the object
 * before returning it, so it should be fetched after the element results are in. getVerification
 * and getAddressData each wrap one nested object from formData in a new session object.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.impl.ConnectionDetails;
import com.dratevan.vodafone.ekyc.core.impl.OutstationDetails;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.AddressData;
import com.dratevan.vodafone.ekyc.core.model.api.ValidationListener;
import com.dratevan.vodafone.ekyc.core.model.api.VerificationSession;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class EkycFormData implements AadhaarSession 
{

	/**
	 * Backing store for every field; initialize and setFormData replace it as a whole.
	 */
	private JSONObject formData;
	/**
	 * Receives per-element results; its list is put into formData only when getFormData runs.
	 */
	private ValidationListener formElementHolder;

	public EkycFormData() {
		initialize();
	}

	/**
	 * Discards the previous object rather than clearing it, then reseeds the defaults, so it can
	 * also start a new form.
	 */
	public void initialize() {
		formData = new JSONObject();
		this.resetDefaults();
	}

	@Override
	public void setFormData(JSONObject data) 
	{
		// Replaces the object without reapplying defaults, so keys missing from data stay missing.
		// The current formElementHolder is kept, and getFormData will add its list to this object.
		formData = data;
	}

	@Override
	public void resetDefaults() 
	{		
		// Seeds each field below with an empty string, except isPreToPost, which starts as "N".
		// The keys read by getPanNumber, getEmail, getTariffPlan, getVas and getProofOfSubscriber,
		// and the is2P5 key, are not seeded here.
		setTransactionId("");
		setCircleId("");
		setIsOutstation("");
		setPosAadhaarNo("");
		setAadharNumber("");
		setVerifierCode("");
		setDataConsent("");
		setCustomerPhoto("");
		setSimNumber("");
		setMobileNumber("");
		setImsiNo("");
		setIsPreToPost("N");
		setVerifierName("");
		setOldSimNumber("");
		setScannerId("");
		setScannerName("");
		setRetailerOrAgentUid("");
		// These nested defaults come from new ConnectionDetails and OutstationDetails instances;
		// getVerification and getAddressData read them later.
		setRequestData(new ConnectionDetails().getRequest());
		setOutstationDetails(new OutstationDetails().getRequest());
		// A new collection on each reset, so element results from an earlier form are dropped.
		formElementHolder = new FormElementCollection();
		setFormElementHolder(formElementHolder);

	}

	@Override
	public JSONObject getFormData() 
	{
		try
		{
			// Overwrites the "formElementVO" key on every call, so repeated calls show the latest
			// list instead of piling up. The object returned is the field itself, so later setter
			// calls change what the caller holds.
			formData.put("formElementVO", formElementHolder.getFormElementVO());
		}
		catch (JSONException jsonexc)
		{
			AppLogger.errorWithThrowable(jsonexc);
		}
		return formData;
	}

	@Override
	public void setAadharNumber(String aadharNumber) 
	{
		JsonUtils.putValue(formData,"aadharNumber", aadharNumber);		
	}

	@Override
	public void setCustomerPhoto(String customerPhoto) 
	{
		JsonUtils.putValue(formData,"customerPhoto", customerPhoto);								
	}

	@Override
	public void setTransactionId(String transactionId) {
		JsonUtils.putValue(formData,"transactionId", transactionId);								
	}

	@Override
	public String getTransactionId() {
		// The value is cast to String, so this key must hold a string; resetDefaults seeds it with
		// an empty string.
		return (String)JsonUtils.getValue(formData, "transactionId");
	}

	public void setIsPreToPost(String isPreToPost) {
		JsonUtils.putValue(formData,"isPreToPost", isPreToPost);								
	}

	@Override
	public void setMobileNumber(String mobileNumber) {
		JsonUtils.putValue(formData,"mobileNumber", mobileNumber);								
	}

	@Override
	public String getMobileNumber() {
		return (String)JsonUtils.getValue(formData, "mobileNumber");
	}

	@Override
	public void setSimNumber(String simNumber) {
		JsonUtils.putValue(formData,"simNumber", simNumber);								
	}

	@Override
	public String getSimNumber() {
		return (String)JsonUtils.getValue(formData, "simNumber");
	}

	@Override
	public void setOldSimNumber(String oldSimNumber) {
		JsonUtils.putValue(formData,"oldSimNumber", oldSimNumber);								
	}

	@Override
	public String getOldSimNumber() {
		return (String)JsonUtils.getValue(formData, "oldSimNumber");
	}

	/**
	 * Replaces the holder whose list getFormData adds; results sent to the old holder are no
	 * longer included.
	 */
	public void setFormElementHolder(ValidationListener holder) {
		this.formElementHolder = holder;
	}

	@Override
	public ValidationListener getFormElementHolder() {
		return formElementHolder;
	}

	@Override
	public void setRequestData(JSONObject object) 
	{
		JsonUtils.putValue(formData,"newConnectionDetails", object);				
	}

	@Override
	public VerificationSession getVerification() {
		// Builds a new session on each call. If reading or setting the request throws, the error
		// is logged and the session is returned anyway.
		VerificationSession session = new CustomerDetailsImpl(); 
		try {
			session.setRequest((JSONObject)JsonUtils.getValue(formData, "newConnectionDetails"));
		} catch(Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return session;
	}

	public void setOutstationDetails(JSONObject outstationDetails) {
		JsonUtils.putValue(formData,"outstation", outstationDetails);								
	}

	@Override
	public AddressData getAddressData() {
		// Same pattern as getVerification, fed from the "outstation" object that
		// setOutstationDetails writes.
		AddressData addressData = new AddressDetailsImpl();
		try {
			addressData.setRequest((JSONObject)JsonUtils.getValue(formData, "outstation"));
		} catch(Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return addressData;
	}

	@Override
	public void setVerifierCode(String verifierCode) {
		JsonUtils.putValue(formData,"verifierCode", verifierCode);								
	}

	@Override
	public String getVerifierCode() {
		return (String)JsonUtils.getValue(formData, "verifierCode");
	}

	@Override
	public void setPosAadhaarNo(String posAadhaarNo) 
	{
		JsonUtils.putValue(formData,"posAadhaarNo", posAadhaarNo);								
	}

	@Override
	public void setDataConsent(String dataConsent) {
		JsonUtils.putValue(formData,"dataConsent", dataConsent);								
	}

	@Override
	public void setVerifierName(String verifierName) {
		JsonUtils.putValue(formData,"verifierName", verifierName);								
	}

	@Override
	public String getVerifierName() {
		return (String)JsonUtils.getValue(formData, "verifierName");
	}

	@Override
	public void setScannerId(String scannerId) {
		JsonUtils.putValue(formData,"scannerId", scannerId);								
	}

	@Override
	public String getScannerId() {
		return (String)JsonUtils.getValue(formData, "scannerId");
	}

	@Override
	public void setScannerName(String scannerName) {
		JsonUtils.putValue(formData,"scannerName", scannerName);								
	}

	@Override
	public String getScannerName() {
		return (String)JsonUtils.getValue(formData, "scannerName");
	}

	@Override
	public void setImsiNo(String imsiNo) {
		JsonUtils.putValue(formData,"imsiNo", imsiNo);								
	}

	@Override
	public void setIsOutstation(String isOutstation) {
		JsonUtils.putValue(formData,"isOutstation", isOutstation);								
	}

	@Override
	public String getIsOutstation() {
		return (String)JsonUtils.getValue(formData, "isOutstation");
	}

	@Override
	public void setCircleId(String circleId) {
		JsonUtils.putValue(formData,"circleId", circleId);								
	}

	/**
	 * No method of this class writes "panNumber", "email", "tarriffPlan", "vas" or
	 * "profOfSubscriber". These getters return values supplied through setFormData or put into the
	 * object that getFormData returns.
	 */
	@Override
	public String getPanNumber() {
		return (String)JsonUtils.getValue(formData, "panNumber");
	}

	@Override
	public String getEmail() {
		return (String)JsonUtils.getValue(formData, "email");
	}

	@Override
	public String getTariffPlan() {
		return (String)JsonUtils.getValue(formData, "tarriffPlan");
	}

	@Override
	public String getVas() {
		return (String)JsonUtils.getValue(formData, "vas");
	}

	@Override
	public String getProofOfSubscriber() {
		return (String)JsonUtils.getValue(formData, "profOfSubscriber");
	}

	@Override
	public void setIs2P5(String is2P5) 
	{
		// resetDefaults does not seed this key, so it is absent until this setter is called or
		// setFormData supplies it.
		JsonUtils.putValue(formData,"is2P5", is2P5);		
	}

	@Override
	public void setRetailerOrAgentUid(String retailerOrAgentUid) {
		// Setter and getter must use the same key string, "reteailerOrAgentUID", which is also the
		// name that appears in the form JSON.
		JsonUtils.putValue(formData,"reteailerOrAgentUID", retailerOrAgentUid);								
	}

	@Override
	public String getRetailerOrAgentUid() {
		return (String)JsonUtils.getValue(formData, "reteailerOrAgentUID");
	}
}
