/*
 * Declares the top-level String fields of a submission and three getters that hand out its section
 * contracts. Every value travels as a String, including flags such as isOutstation and
 * isDigitalCaf. A caller fills top-level fields here and reaches the subscriber, outstation and
 * image fields only through the contracts those getters return.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * A CIF submission (CifDataImpl): flat top-level fields, plus the subscriber (personal, document and
 * resident-address), outstation (local reference) and image sections, each its own contract.
 */
public interface CustomerContract extends SessionRequestHolder
{
	
	public void setEntOrgId(String value);
	
	/**
	 * Thirteen fields can be read back, from getCifType to getIsForeignNational; all other fields
	 * are write-only here.
	 */
	public String getCifType();
	
	public void setCifType(String value);
	
	public void setAgentId(String value);
	
	public String getEtopNumber();
	
	public void setEtopNumber(String value);
	
	public String getLoggedInNumber();
	
	public void setLoggedInNumber(String value);
	
	public void setCircleId(String value);
	
	public String getTransactionId();
	
	public void setTransactionId(String value);
	
	public String getCifId();
	
	public void setCifId(String value);
	
	public void setEntTypeId(String value);
	
	public void setUserId(String value);
	
	public String getMobileNumber();
	
	public void setMobileNumber(String value);
	
	public String getSimNumber();
	
	public void setSimNumber(String value);
	
	public void setSubscriberProfession(String value);
	
	public String getAlternateNumber();
	
	public void setAlternateNumber(String value);
	
	public void setNoOfMobileConnection(String value);
	
	public void setPreviousConnectionType(String value);
	
	public void setUpcCode(String value);
	
	public void setDtupcDate(String value);
	
	public void setDtupcValidityDate(String value);
	
	/**
	 * Only the first longitude and latitude have getters; setLongitude2, setLatitude2 and both
	 * accuracy setters are write-only.
	 */
	public String getLongitude();
	
	public void setLongitude(String value);
	
	public String getLatitude();
	
	public void setLatitude(String value);
	
	public void setLongitude2(String value);
	
	public void setLatitude2(String value);
	
	/**
	 * The pa-prefixed address fields are set at this level, while the ra-prefixed ones belong to
	 * the PanAddressContract returned by getSubmitCifSubscriberRequest.
	 */
	public void setPaPincode(String value);
	
	public void setPaContactNumber(String value);
	
	public void setPaState(String value);
	
	public void setPaStateId(String value);
	
	public void setPaCity(String value);
	
	public void setPaCityId(String value);
	
	/**
	 * The front and back photo payloads are Strings, like the image slots of ImagesContract.
	 */
	public void setFrontPhotoPayload(String value);
	
	public void setBackPhotoPayload(String value);
	
	public String getIsOutstation();
	
	public void setIsOutstation(String value);
	
	/**
	 * These three return section contracts rather than values. Setters called on those contracts
	 * fill their sections, not the top-level fields declared here.
	 */
	public ImagesContract getSubmitCifImageRequest();
	
	public PanAddressContract getSubmitCifSubscriberRequest();
	
	public AddressContract getSubmitCifOutStationRequest();
	
	public void setPaAddressLine1(String value);
	
	public void setPaAddressLine2(String value);
	
	public void setPaAddressLine3(String value);
	
	public void setAccuracy1(String value);
	
	public void setIsDigitalCaf(String value);
	
	public void setOrderCode(String value);
	
	public void setServerTimestamp(String value);
	
	public String getServerTimestamp();
	
	public void setDeviceTimestamp(String value);
	
	public void setIsDigitalCyn(String value);
	
	public void setRelationship(String value);
	
	public void setPosType(String value);
	
	public void setOtpDateTime(String value);
	
	public void setPosImage(String value);
	
	public void setPosPhotoFlag(String value);
	
	public void setLocRefMode(String value);
	
	public void setAccuracy2(String value);
	
	public void setFaceMatchResult(String value);
	
	/**
	 * Besides getIsOutstation, this is the only flag with a getter.
	 */
	public void setIsForeignNational(String value);
	
	public String getIsForeignNational();
	
	public void setVisaType(String value);
	
	public void setTreatment(String value);
	
	public void setVisaExpiryDate(String value);
	
	public void setCountry(String value);
	
	public void setPassportExpiryDate(String value);
	
	public void setSubscriberType(String value);
	
	public void setPortStaySubDate(String value);
	
	public void setVisaNumber(String value);
	
	public void setFaceMatchResultPos(String value);
	
}
