/*
 * Declares the write side of a request section built around one local reference: its names,
 * contact, city, state, pin code, call date and time, and four image slots. The request object
 * these setters fill is carried through SessionRequestHolder.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * The outstation local-reference section of a CIF submission (LocalReferenceDetailsImpl). Only the
 * reference's contact number and first name can be read back.
 */
public interface AddressContract extends SessionRequestHolder
{
	
	public void setLocalRefPos(String value);
	
	public void setLocalRefAddr(String value);
	
	public void setLocalRefCal(String value);
	
	public String getLocalReferenceContactNumber();
	
	public void setLocalReferenceContactNumber(String value);
	
	public String getLocalReferenceFirstName();
	
	public void setLocalReferenceFirstName(String value);
	
	public void setLocalReferenceLastName(String value);
	
	public void setLocalReferenceMiddleName(String value);
	
	public void setLocalCityId(String value);
	
	public void setLocalCity(String value);
	
	public void setCallDate(String value);
	
	public void setCallTime(String value);
	
	public void setLocalState(String value);
	
	public void setLocalPinCode(String value);
	
	/**
	 * The four image setters pair Poi and Poa with slots 1 and 2, the same layout ImagesContract
	 * uses for its images.
	 */
	public void setPoiOustationImage1(String value);
	
	public void setPoiOustationImage2(String value);
	
	public void setPoaOustationImage1(String value);
	
	public void setPoaOustationImage2(String value);
	
}
