/*
 * Declares the session contract for one customer's form, held as a single JSON map. setFormData
 * and getFormData exchange the whole map, resetDefaults restores its starting values, and the
 * typed accessors read or write single entries. Nested sections are reached through
 * getVerification, getAddressData and getFormElementHolder, each typed by its own interface.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import org.json.me.JSONObject;

/**
 * The post-to-pre form (EkycFormData) as one JSON map: numbers, verifier and scanner details, the
 * new-connection section (getVerification), the outstation section (getAddressData) and the
 * collected form elements (getFormElementHolder).
 */
public interface AadhaarSession {

    void setFormData(JSONObject data);

    void resetDefaults();

    JSONObject getFormData();

    void setAadharNumber(String aadharNumber);

    void setCustomerPhoto(String customerPhoto);

    void setTransactionId(String transactionId);

    String getTransactionId();

    void setMobileNumber(String mobileNumber);

    String getMobileNumber();

    void setSimNumber(String simNumber);

    String getSimNumber();

    void setOldSimNumber(String oldSimNumber);

    String getOldSimNumber();

    /**
     * The returned ValidationListener collects form elements one at a time through onResult and
     * exposes them as JSON through getFormElementVO.
     */
    ValidationListener getFormElementHolder();

    void setRequestData(JSONObject object);

    VerificationSession getVerification();

    AddressData getAddressData();

    void setVerifierCode(String verifierCode);

    String getVerifierCode();

    void setPosAadhaarNo(String posAadhaarNo);

    void setDataConsent(String dataConsent);

    void setVerifierName(String verifierName);

    String getVerifierName();

    void setScannerId(String scannerId);

    String getScannerId();

    void setScannerName(String scannerName);

    String getScannerName();

    void setImsiNo(String imsiNo);

    /**
     * Flags such as isOutstation and is2P5 are typed as String, not boolean.
     */
    void setIsOutstation(String isOutstation);

    String getIsOutstation();

    void setCircleId(String circleId);

    String getPanNumber();

    String getEmail();

    String getTariffPlan();

    String getVas();

    String getProofOfSubscriber();

    void setIs2P5(String is2P5);

    void setRetailerOrAgentUid(String retailerOrAgentUid);

    String getRetailerOrAgentUid();
}
