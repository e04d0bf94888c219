/*
 * Declares the subscriber section of a request: names, birth and family details, document types,
 * values, ids and issue data, and the ra-prefixed resident address. All values are Strings, and
 * only getRaContactNumber reads one back. The section is filled through these setters and taken
 * whole through getRequest from SessionRequestHolder.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface PanAddressContract extends SessionRequestHolder
{
	
	public void setRaCity(String value);
	
	public void setRaStateId(String value);
	
	/**
	 * PanAddressForm stores this under genderID, and setRaStateId under raStateID, so the case of
	 * the key differs from the method name.
	 */
	public void setGenderId(String value);
	
	public void setPoiId(String value);
	
	public void setPoaId(String value);
	
	public void setPoiIssuePlace(String value);
	
	public void setPoaIssuePlace(String value);
	
	public void setFirstName(String value);
	
	public String getRaContactNumber();
	
	public void setMiddleName(String value);
	
	public void setLastName(String value);
	
	public void setEmailId(String value);
	
	public void setDob(String value);
	
	public void setFatherName(String value);
	
	public void setGender(String value);
	
	public void setMaritalStatus(String value);
	
	public void setTitle(String value);
	
	public void setPoiType(String value);
	
	public void setPoiValue(String value);
	
	public void setPoaType(String value);
	
	public void setPoaValue(String value);
	
	public void setPanNumber(String value);
	
	public void setForm60(String value);
	
	public void setPoiIssueDate(String value);
	
	public void setPoiIssueAuth(String value);
	
	public void setPoaIssueDate(String value);
	
	public void setPoaIssueAuth(String value);
	
	public void setRaAddressLine1(String value);
	
	public void setRaAddressLine2(String value);
	
	public void setRaAddressLine3(String value);
	
	public void setRaState(String value);
	
	public void setRaPincode(String value);
	
	public void setRaContactNumber(String value);
	
	public void setRaCityId(String value);
	
	/**
	 * In PanAddressForm, this is the one setter that clearRequest leaves out.
	 */
	public void setAliasName(String value);
	
}
