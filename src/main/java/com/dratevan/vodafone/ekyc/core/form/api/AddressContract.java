package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Only postal code and country can be read back through this contract; every other field is
 * write-only here. setPincode and setPostalCode are separate methods.
 */
public interface AddressContract extends SessionRequestHolder
{
	
	public void setAddressLine1(String value);
	
	public String getPostalCode();
	
	public void setPostalCode(String value);
	
	public String getCountry();
	
	public void setCountry(String value);
	
	public void setCity(String value);
	
	public void setDistrict(String value);
	
	public void setState(String value);
	
	public void setStreet(String value);
	
	public void setLocality(String value);
	
	public void setLandmark(String value);
	
	public void setCareOf(String value);
	
	public void setHouse(String value);
	
	public void setSubDistrict(String value);
	
	public void setPincode(String value);
	
	public void setVillage(String value);
	
	public void setTehsil(String value);
	
	public void setAddressType(String value);
	
	public void setAddressProof(String value);
	
}
