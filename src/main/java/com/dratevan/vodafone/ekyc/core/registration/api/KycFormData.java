/*
 * Declares the accessors through which registration code fills and reads a customer's form, on top
 * of the request handling it inherits from SessionRequestHolder. Most fields are write-only. Only
 * these can be read back through this interface: mobile number, retailer Aadhaar number,
 * transaction id, connection type, JSON array state, IMSI number, agent code, retailer-or-agent
 * UID, circle code, email id, getPoa, terminal id, session id, Aadhaar reference number and
 * contract password. Every setter takes its value as a String, including dates, images and counts.
 */
package com.dratevan.vodafone.ekyc.core.registration.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * The customer's form for the foreign-national re-verification: values are kept in one JSON
 * request (see RetailerProfileData).
 */
public interface KycFormData extends SessionRequestHolder {

    void setMobileNumber(String mobileNumber);

    String getMobileNumber();

    void setEntityTypeId(String entityTypeId);

    void setEntityTypeName(String entityTypeName);

    void setUserId(String userId);

    void setEntityCode(String entityCode);

    String getRetailerAadhaarNumber();

    void setRetailerAadhaarNumber(String retailerAadhaarNumber);

    void setRetailerEtopNo(String retailerEtopNo);

    void setCircleCode(String circleCode);

    void setTransactionId(String transactionId);

    String getTransactionId();

    void setIsDongle(String isDongle);

    String getConnectionType();

    void setConnectionType(String connectionType);

    void setActivationDate(String activationDate);

    void setSubscriberImage(String subscriberImage);

    void setFatherOrHusbandName(String fatherOrHusbandName);

    void setAlternateNumber(String alternateNumber);

    /**
     * Takes its value under the parameter name nationalityId. It is a member of its own, apart
     * from setNationality and setNationalityCode.
     */
    void setPlaceholderValue(String nationalityId);

    void setAccountId(String accountId);

    void setScannerId(String scannerId);

    void setHomeCircle(String homeCircle);

    void setSubscriberFirstName(String subscriberFirstName);

    void setSubscriberLastName(String subscriberLastName);

    void setSubscriberMiddleName(String subscriberMiddleName);

    void setGender(String gender);

    /**
     * Takes its value under the parameter name title.
     */
    void setPlaceholderValueTwo(String title);

    void setPassportNumber(String passportNumber);

    void setVisaType(String visaType);

    void setVisaNumber(String visaNumber);

    void setEmailId(String emailId);

    void setPassportPicture1(String passportPicture1);

    void setPassportPicture2(String passportPicture2);

    void setPassportPicture3(String passportPicture3);

    void setPassportPicture4(String passportPicture4);

    void setVisaPicture(String visaPicture);

    void setRaHouse(String raHouse);

    void setRaStreet(String raStreet);

    void setRaLocality(String raLocality);

    void setRaLandmark(String raLandmark);

    void setVillageTownCity(String villageTownCity);

    /**
     * The parameter is named subdist, not raSubdist as the other Ra setters would suggest.
     */
    void setRaSubdist(String subdist);

    void setRaState(String raState);

    void setRaCity(String raCity);

    void setRaPincode(String raPincode);

    void setRaPostoffice(String raPostoffice);

    void setPaHouse(String paHouse);

    void setPaStreet(String paStreet);

    void setPaLocality(String paLocality);

    void setPaLandmark(String paLandmark);

    void setPermanentVillageTownCity(String permanentVillageTownCity);

    void setPaSubdist(String paSubdist);

    void setPaState(String paState);

    void setPaCity(String paCity);

    void setPaPincode(String paPincode);

    void setRetailerCode(String retailerCode);

    void setPaPostoffice(String paPostoffice);

    void setPaCountry(String paCountry);

    void setNationalityCode(String nationalityCode);

    void setProfOfSub(String profOfSub);

    void setScannerName(String scannerName);

    /**
     * Paired with setJsonArrayState; the value crosses this interface as a plain String even
     * though its name refers to a JSON array.
     */
    String getJsonArrayState();

    void setJsonArrayState(String JSONArrayState);

    String getImsiNo();

    void setImsiNo(String imsiNo);

    String getAgentCode();

    void setAgentCode(String agentCode);

    String getReteailerOrAgentUid();

    void setReteailerOrAgentUid(String reteailerOrAgentUID);

    void setVisaExpiryDate(String visaExpiryDate);

    /**
     * Clears the form's values; what each field becomes is decided by the implementation, not by
     * this interface.
     */
    void resetData();

    void setNationality(String nationality);

    void setVerifierCode(String verifierCode);

    void setDateOfBirth(String dateOfBirth);

    void setNumberOfConnections(String numberOfConnections);

    String getCircleCode();

    String getEmailId();

    String getPoa();

    String getTerminalId();

    String getSessionId();

    void setSessionId(String sessionId);

    String getAadhaarRefNumber();

    String getContractPwd();
}
