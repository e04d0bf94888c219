package com.dratevan.vodafone.ekyc.core.flow.session;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Declares the mutable record of one flow session, extending SessionRequestHolder. Identity,
 * address, ID, payment, location and signature fields are write-only in this interface. Msisdn,
 * IMSI, OTP id, circle, retailer code, module, entity type, PIN, city, state, their ids, name,
 * email, address, token and alias also have getters.
 */
public interface SessionState extends SessionRequestHolder {
	public void setTitle(String title);
	public void setFirstName(String firstName);
	public void setMiddleName(String middleName);
	public void setGender(String gender);
	public void setXref(String xref);
	public void setNationality(String nationality);
	public void setDob(String dob);

	public void setHouseNo(String houseNo);
	public void setLandmark(String landmark);
	public void setLocality(String locality);
	public void setPostalCode(String postalcode);

	public void setIdType(String idType);
	public void setIdNumber(String idNumber);

	public void setUnit(String unit);
	public void setWard(String ward);
	public void setZone(String zone);
	public void setSegment(String segment);

	public void setCardNo(String cardNo);
	public void setBank(String bank);
	public void setAmount(String amount);
	public void setYear(String year);

	public void setLatitude2(String latitude2);
	public void setCustESignature(String custsign);
	public void setRetESignature(String retailersign);
	public void setVillage(String village);

	public void setExtra(String extra);

	public void setAltName(String altName);
	public void setAgeProof(String ageProof);
	public void setBirthPlace(String birthPlace);
	public void setClientRef(String clientRef);
	public void setDeviceId(String deviceId);
	public void setEmailAlt(String emailAlt);
	public void setFatherName(String fatherName);

	/**
	 * Only the fields paired with a getter below can be read back through the methods declared
	 * here.
	 */
	public String getMsisdn();
	public void setMsisdn(String msisdn);
	public String getImsiNo();
	public void setImsiNo(String imsiNo);
	public String getOtpId();
	public void setOtpId(String otpId);
	public String getCircleCode();
	public void setCircleCode(String circleCode);
	public void setFlatNo(String flatNo);
	public void setGroup(String group);

	public String getRetailerCode();
	public void setRetailerCode(String retailerCode);
	public String getModule();
	public void setModule(String module);
	public String getEntityType();
	public void setEntityType(String entityType);
	public String getPin();
	public void setPin(String pin);
	public String getCity();
	public void setCity(String city);
	public String getState();
	public void setState(String state);
	public String getCityId();
	/**
	 * The parameter is named city, but this setter is paired with getCityId and is separate from
	 * setCity.
	 */
	public void setCityId(String city);
	public String getStateId();
	/**
	 * Likewise, this is the setter paired with getStateId, not setState, despite the parameter
	 * name.
	 */
	public void setStateId(String state);
	public String getName();
	public void setName(String name);
	public String getEmail();
	public void setEmail(String email);
	public String getAddress();
	public void setAddress(String address);
	public String getToken();
	public void setToken(String token);
	public String getAlias();
	public void setAlias(String alias);
	public void setUserName(String userName);
	public void setVerifier(String verifier);
	public void setWorkPhone(String workPhone);
	public void setXtra(String xtra);
	public void setYield(String yield);
	public void setZipHint(String zipHint);

	public void setVidSimex(String vidSimex);
	/**
	 * Takes an argument named idType like setIdType, but it is a separate setter.
	 */
	public void setAadhaarIdType(String idType);

}
