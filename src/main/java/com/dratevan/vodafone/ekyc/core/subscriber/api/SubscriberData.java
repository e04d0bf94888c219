/*
 * Declares the subscriber fields of the mobile number update as setters on top of
 * SessionRequestHolder. Only the mobile number and retailer etop number have getters, so other
 * values are reached through getRequest, where SubscriberDataImpl keeps each under a key of the
 * same name.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface SubscriberData extends SessionRequestHolder {
	
	public void setSubMobileNo(String subMobileNo);
	
	public String getSubMobileNo();
	
	public void setRetailerEtopNo(String retailerEtopNo);
	
	public String getRetailerEtopNo();
	
	public void setCircleCode(String circleCode);
	
	public void setVerifierCode(String verifierCode);
	
	public void setOtp(String otp);
	
	public void setTerminalId(String terminalId);
	
	public void setOperator(String operator);
	
	public void setVerifierName(String verifierName);
	
	public void setMobileTransId(String mobileTransId);
	
	public void setScannerName(String scannerName);
	
	public void setEmailId(String emailId);
	
	public void setDsc(String dsc);

	public void setRequestType(String requestType);

}
