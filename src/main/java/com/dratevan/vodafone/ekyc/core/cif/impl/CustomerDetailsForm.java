/*
 * Fills a caller-supplied JSONObject with the customer-detail keys of a request, one String per
 * key. setRequest adopts the object and then blanks all 28 keys through clearRequest. After that
 * the setters overwrite those blanks one at a time, and getRequest hands back that same object.
 * Each setter makes one JsonUtils.putValue call on the shared entity field, so the order is
 * setRequest first, then any setters, then getRequest.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import com.dratevan.vodafone.ekyc.core.form.api.CustomerDetailsContract;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

/**
 * Holds customer-detail fields in a JSONObject entity supplied by the caller. It creates none itself, so
 * entity stays unset until setRequest is called, and every setter depends on that.
 */
public class CustomerDetailsForm implements CustomerDetailsContract
{
	
	/**
	 * The caller's object, changed in place; only setRequest replaces it.
	 */
	private JSONObject	entity;
	
	public CustomerDetailsForm()
	{
	}
	
	@Override
	public void setRequest(final JSONObject entity)
	{
		// Assigned before clearRequest because the blanking writes go through this field; in the
		// other order they would go to the previous object, or to the field while it is still
		// unset.
		this.entity = entity;
		// Any value the passed object already held under one of these 28 keys becomes an empty
		// string, so prefilled data under them does not survive.
		clearRequest();
	}
	
	@Override
	public void clearRequest()
	{
		// Calls every setter of this class once with "". A new setter must be added here too, or
		// its key keeps its old value across setRequest.
		setAadhaarNumber("");
		setAlternateNumber("");
		setCareOf("");
		setCity("");
		setCustomerOtpSentDtTimestamp("");
		setDistrict("");
		setDob("");
		setEntityTypeId("");
		setFatherName("");
		setGender("");
		setHouse("");
		setLandmark("");
		setLocality("");
		setMaritalStatus("");
		setUserPhotograph("");
		setNoOfMobileConnection("");
		setPoaImage1("");
		setPoaImage2("");
		setPoaType("");
		setPosOtpSentDtTimestamp("");
		setState("");
		setStreet("");
		setSubDistrict("");
		setMobileNumber("");
		setPoiValue("");
		setTitle("");
		setPoiImage1("");
		setPoiImage2("");
	}
	
	@Override
	public JSONObject getRequest()
	{
		// Returns the field itself, so later setter calls still change the object the caller
		// holds.
		return entity;
	}
	
	/**
	 * These setters are not overrides, because CustomerDetailsContract declares none, so they are
	 * reached only through a CustomerDetailsForm reference. Each key is the setter name without
	 * "set", with a lowercase first letter; for example, setSubDistrict writes subDistrict.
	 */
	public void setEntityTypeId(final String value)
	{
		JsonUtils.putValue(entity, "entityTypeId", value);
	}
	
	public void setMobileNumber(final String value)
	{
		JsonUtils.putValue(entity, "mobileNumber", value);
	}
	
	public void setPoiValue(final String value)
	{
		JsonUtils.putValue(entity, "poiValue", value);
	}
	
	public void setPoaType(final String value)
	{
		JsonUtils.putValue(entity, "poaType", value);
	}
	
	public void setPoiImage1(final String value)
	{
		JsonUtils.putValue(entity, "poiImage1", value);
	}
	
	public void setPoiImage2(final String value)
	{
		JsonUtils.putValue(entity, "poiImage2", value);
	}
	
	public void setPoaImage1(final String value)
	{
		JsonUtils.putValue(entity, "poaImage1", value);
	}
	
	public void setPoaImage2(final String value)
	{
		JsonUtils.putValue(entity, "poaImage2", value);
	}
	
	public void setPosOtpSentDtTimestamp(final String value)
	{
		JsonUtils.putValue(entity, "posOtpSentDtTimestamp", value);
	}
	
	public void setCustomerOtpSentDtTimestamp(final String value)
	{
		JsonUtils.putValue(entity, "customerOtpSentDtTimestamp", value);
	}
	
	public void setLandmark(final String value)
	{
		JsonUtils.putValue(entity, "landmark", value);
	}
	
	public void setCareOf(final String value)
	{
		JsonUtils.putValue(entity, "careOf", value);
	}
	
	public void setUserPhotograph(final String value)
	{
		JsonUtils.putValue(entity, "userPhotograph", value);
	}
	
	public void setNoOfMobileConnection(final String value)
	{
		JsonUtils.putValue(entity, "noOfMobileConnection", value);
	}
	
	public void setDob(final String value)
	{
		JsonUtils.putValue(entity, "dob", value);
	}
	
	public void setCity(final String value)
	{
		JsonUtils.putValue(entity, "city", value);
	}
	
	public void setState(final String value)
	{
		JsonUtils.putValue(entity, "state", value);
	}
	
	public void setGender(final String value)
	{
		JsonUtils.putValue(entity, "gender", value);
	}
	
	public void setLocality(final String value)
	{
		JsonUtils.putValue(entity, "locality", value);
	}
	
	public void setStreet(final String value)
	{
		JsonUtils.putValue(entity, "street", value);
	}
	
	public void setMaritalStatus(final String value)
	{
		JsonUtils.putValue(entity, "maritalStatus", value);
	}
	
	public void setTitle(final String value)
	{
		JsonUtils.putValue(entity, "title", value);
	}
	
	public void setFatherName(final String value)
	{
		JsonUtils.putValue(entity, "fatherName", value);
	}
	
	public void setAadhaarNumber(final String value)
	{
		JsonUtils.putValue(entity, "aadhaarNumber", value);
	}
	
	public void setAlternateNumber(final String value)
	{
		JsonUtils.putValue(entity, "alternateNumber", value);
	}
	
	public void setDistrict(final String value)
	{
		JsonUtils.putValue(entity, "district", value);
	}
	
	public void setSubDistrict(final String value)
	{
		JsonUtils.putValue(entity, "subDistrict", value);
	}
	
	public void setHouse(final String value)
	{
		JsonUtils.putValue(entity, "house", value);
	}
	
}
