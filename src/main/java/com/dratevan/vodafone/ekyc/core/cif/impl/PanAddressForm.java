/*
 * Owns the JSONObject for the subscriber's personal, document and resident-address fields of a
 * request. The constructor and resetEntity make a new object and blank it through clearRequest.
 * setRequest instead adopts a caller's object as it is, without clearing. Each setter writes one
 * String under one key, and getRaContactNumber is the only read-back, so callers fill fields
 * through the setters and take the whole object back with getRequest.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import com.dratevan.vodafone.ekyc.core.form.api.PanAddressContract;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class PanAddressForm implements PanAddressContract
{
	
	/**
	 * Shared by every method; only resetEntity and setRequest replace it.
	 */
	private JSONObject	entity;
	
	public PanAddressForm()
	{
		resetEntity();
	}
	
	public void resetEntity()
	{
		// Because this is a fresh object, results of earlier getRequest calls keep their previous
		// values.
		entity = new JSONObject();
		clearRequest();
	}
	
	@Override
	public void setRequest(final JSONObject entity)
	{
		// No clearRequest here: the adopted object keeps every key it already had, and later
		// setters overwrite only the keys they touch.
		this.entity = entity;
	}
	
	@Override
	public void clearRequest()
	{
		// Blanks 33 keys, one for each setter except setAliasName. A fresh entity therefore has no
		// aliasName entry until that setter runs, and an object adopted through setRequest keeps
		// whatever aliasName it came with.
		setDob("");
		setEmailId("");
		setFatherName("");
		setFirstName("");
		setForm60("");
		setGender("");
		setGenderId("");
		setLastName("");
		setMaritalStatus("");
		setMiddleName("");
		setPanNumber("");
		setPoaId("");
		setPoaIssueAuth("");
		setPoaIssueDate("");
		setPoaType("");
		setPoaValue("");
		setPoiId("");
		setPoiIssueDate("");
		setPoiIssueAuth("");
		setPoiType("");
		setPoiValue("");
		setRaAddressLine1("");
		setRaAddressLine2("");
		setRaAddressLine3("");
		setRaContactNumber("");
		setRaCityId("");
		setRaPincode("");
		setRaState("");
		setRaStateId("");
		setTitle("");
		setRaCity("");
		setPoiIssuePlace("");
		setPoaIssuePlace("");
	}
	
	@Override
	public JSONObject getRequest()
	{
		return entity;
	}
	
	/**
	 * Apart from raCityID, raStateID and genderID, every key is the setter name without "set",
	 * with a lowercase first letter.
	 */
	@Override
	public void setFirstName(final String value)
	{
		JsonUtils.putValue(entity, "firstName", value);
	}
	
	@Override
	public void setMiddleName(final String value)
	{
		JsonUtils.putValue(entity, "middleName", value);
	}
	
	@Override
	public void setLastName(final String value)
	{
		JsonUtils.putValue(entity, "lastName", value);
	}
	
	@Override
	public void setEmailId(final String value)
	{
		JsonUtils.putValue(entity, "emailId", value);
	}
	
	@Override
	public void setDob(final String value)
	{
		JsonUtils.putValue(entity, "dob", value);
	}
	
	@Override
	public void setFatherName(final String value)
	{
		JsonUtils.putValue(entity, "fatherName", value);
	}
	
	@Override
	public void setGender(final String value)
	{
		JsonUtils.putValue(entity, "gender", value);
	}
	
	@Override
	public void setMaritalStatus(final String value)
	{
		JsonUtils.putValue(entity, "maritalStatus", value);
	}
	
	@Override
	public void setTitle(final String value)
	{
		JsonUtils.putValue(entity, "title", value);
	}
	
	@Override
	public void setPoiType(final String value)
	{
		JsonUtils.putValue(entity, "poiType", value);
	}
	
	@Override
	public void setPoiValue(final String value)
	{
		JsonUtils.putValue(entity, "poiValue", value);
	}
	
	@Override
	public void setPoaType(final String value)
	{
		JsonUtils.putValue(entity, "poaType", value);
	}
	
	@Override
	public void setPoaValue(final String value)
	{
		JsonUtils.putValue(entity, "poaValue", value);
	}
	
	@Override
	public void setPanNumber(final String value)
	{
		JsonUtils.putValue(entity, "panNumber", value);
	}
	
	@Override
	public void setForm60(final String value)
	{
		JsonUtils.putValue(entity, "form60", value);
	}
	
	@Override
	public void setPoiIssueDate(final String value)
	{
		JsonUtils.putValue(entity, "poiIssueDate", value);
	}
	
	@Override
	public void setPoiIssueAuth(final String value)
	{
		JsonUtils.putValue(entity, "poiIssueAuth", value);
	}
	
	@Override
	public void setPoaIssueDate(final String value)
	{
		JsonUtils.putValue(entity, "poaIssueDate", value);
	}
	
	@Override
	public void setPoaIssueAuth(final String value)
	{
		JsonUtils.putValue(entity, "poaIssueAuth", value);
	}
	
	@Override
	public void setRaAddressLine1(final String value)
	{
		JsonUtils.putValue(entity, "raAddressLine1", value);
	}
	
	@Override
	public void setRaAddressLine2(final String value)
	{
		JsonUtils.putValue(entity, "raAddressLine2", value);
	}
	
	@Override
	public void setRaAddressLine3(final String value)
	{
		JsonUtils.putValue(entity, "raAddressLine3", value);
	}
	
	@Override
	public void setRaState(final String value)
	{
		JsonUtils.putValue(entity, "raState", value);
	}
	
	@Override
	public void setRaPincode(final String value)
	{
		JsonUtils.putValue(entity, "raPincode", value);
	}
	
	@Override
	public String getRaContactNumber()
	{
		// Casts whatever JsonUtils.getValue returns for raContactNumber to String. A non-String
		// value under that key makes the cast throw ClassCastException.
		return (String) JsonUtils.getValue(entity, "raContactNumber");
	}
	
	@Override
	public void setRaContactNumber(final String value)
	{
		JsonUtils.putValue(entity, "raContactNumber", value);
	}
	
	@Override
	public void setRaCityId(final String value)
	{
		// The key is raCityID with a capital ID, unlike the method name. setRaStateId and
		// setGenderId follow the same pattern, while setPoiId and setPoaId keep a lowercase Id in
		// their keys.
		JsonUtils.putValue(entity, "raCityID", value);
	}
	
	@Override
	public void setRaCity(final String value)
	{
		JsonUtils.putValue(entity, "raCity", value);
	}
	
	@Override
	public void setRaStateId(final String value)
	{
		JsonUtils.putValue(entity, "raStateID", value);
	}
	
	@Override
	public void setGenderId(final String value)
	{
		JsonUtils.putValue(entity, "genderID", value);
	}
	
	@Override
	public void setPoiId(final String value)
	{
		JsonUtils.putValue(entity, "poiId", value);
	}
	
	@Override
	public void setPoaId(final String value)
	{
		JsonUtils.putValue(entity, "poaId", value);
	}
	
	@Override
	public void setPoiIssuePlace(final String value)
	{
		JsonUtils.putValue(entity, "poiIssuePlace", value);
	}
	
	@Override
	public void setPoaIssuePlace(final String value)
	{
		JsonUtils.putValue(entity, "poaIssuePlace", value);
	}
	
	@Override
	public void setAliasName(final String value)
	{
		// aliasName is the only key this class writes that clearRequest never blanks.
		JsonUtils.putValue(entity, "aliasName", value);
	}
	
}
