package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

/**
 * Session state for the Aadhaar flow. It gives access to the nested verification session, address
 * data and validation listener.
 */
public interface AadhaarSession extends SessionRequestHolder {

    void setTitle(String value);

    String getMobileNumber();

    void setMobileNumber(String mobileNumber);

    void setRequestData(JSONObject data);

    String getCircleCode();

    void setCircleCode(String circle);

    String getEtopNumber();

    String getEntityId();

    void setEntityId(String entityId);

    void setEtopNumber(String etopNumber);

    void setOrgId(String orgId);

    ValidationListener getValidationListener();

    void setTransactionId(String aTransactionId);

    VerificationSession getVerification();

    void setAgentCode(String agentCode);

    AddressData getAddressData();

    /**
     * Device info is stored as a String here, whereas the verify builders take it as a JSONObject.
     */
    void setDeviceInfo(String device);

    String getFingerprintInfo();

    void setVid(String vid);

    String getSimNumber();

    void setSimNumber(String simNumber);

    String getScannerId();

    void setScannerId(String value);

    String getUid();

    void setUid(String uid);

    String getIs2P5();

    void setIs2P5(String value);

    String getRetailerCode();

    void setRetailerCode(String value);

    /**
     * getAmount, getPin, getDate, getHhUniqueId and getPayeeMsisdn match parameters of the
     * reserved-amount builders.
     */
    String getAmount();

    void setAmount(String value);

    String getPin();

    void setPin(String value);

    /**
     * getDate, getHhUniqueId and getPayeeMsisdn have no setters in this interface.
     */
    String getDate();

    String getHhUniqueId();

    String getPayeeMsisdn();
}
