/*
 * Stores every subscriber field as a key in one JSONObject, so the object getRequest returns is
 * both the field store and the body RequestDispatcher extends. Setters write through
 * JsonUtils.putValue, and the two getters read back with JsonUtils.getValue and a String cast.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.impl;

import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class SubscriberDataImpl implements SubscriberData {
	
	/**
	 * Replaced rather than copied by setRequest and reset, so a caller still holding an earlier
	 * getRequest result edits an object this instance no longer uses.
	 */
	private JSONObject json;

	public SubscriberDataImpl() {
		reset();
	}

	public void reset() {
		json = new JSONObject();
		clearRequest();
	}

	/**
	 * Adopts the given object as is and does not call clearRequest, so the six keys clearRequest
	 * touches keep whatever the object already has.
	 */
	@Override
	public void setRequest(JSONObject data) {
		json = data;
	}

	/**
	 * Resets only subMobileNo, retailerEtopNo, circleCode, verifierCode, terminalId and
	 * mobileTransId. The keys otp, operator, verifierName, scannerName, emailId, dsc and
	 * requestType keep their values, as do keys such as subAdharNo that RequestDispatcher adds.
	 */
	@Override
	public void clearRequest() {
		setSubMobileNo("");
		setRetailerEtopNo("");
		setCircleCode("");
		setVerifierCode("");
		setTerminalId("");
		setMobileTransId("");
	}
	
	@Override
	public JSONObject getRequest() {
		return json;
	}
	
	@Override
	public void setSubMobileNo(String subMobileNo) {
		JsonUtils.putValue(json, "subMobileNo", subMobileNo);
	}
	
	@Override
	public String getSubMobileNo() {
		// Throws ClassCastException if code editing getRequest directly stored a non-String value
		// under subMobileNo.
		return (String) JsonUtils.getValue(json, "subMobileNo");
	}
	
	@Override
	public void setRetailerEtopNo(String retailerEtopNo) {
		JsonUtils.putValue(json, "retailerEtopNo", retailerEtopNo);
	}
	
	@Override
	public String getRetailerEtopNo() {
		return (String) JsonUtils.getValue(json, "retailerEtopNo");
	}
	
	@Override
	public void setCircleCode(String circleCode) {
		JsonUtils.putValue(json, "circleCode", circleCode);
	}
	
	@Override
	public void setVerifierCode(String verifierCode) {
		JsonUtils.putValue(json, "verifierCode", verifierCode);
	}
	
	@Override
	public void setOtp(String otp) {
		JsonUtils.putValue(json, "otp", otp);
	}

	@Override
	public void setTerminalId(String terminalId) {
		JsonUtils.putValue(json, "terminalId", terminalId);
	}

	@Override
	public void setOperator(String operator) {
		JsonUtils.putValue(json, "operator", operator);
	}

	@Override
	public void setVerifierName(String verifierName) {
		JsonUtils.putValue(json, "verifierName", verifierName);
	}

	@Override
	public void setMobileTransId(String mobileTransId) {
		JsonUtils.putValue(json, "mobileTransId", mobileTransId);
	}
	
	@Override
	public void setScannerName(String scannerName) {
		JsonUtils.putValue(json, "scannerName", scannerName);
	}
	
	@Override
	public void setEmailId(String emailId) {
		JsonUtils.putValue(json, "emailId", emailId);
	}
	
	@Override
	public void setDsc(String dsc) {
		JsonUtils.putValue(json, "dsc", dsc);
	}

	@Override
	public void setRequestType(String requestType) {
		JsonUtils.putValue(json, "requestType", requestType);
	}

}
