/*
 * Contract for a session-held activation record that gathers subscriber, retailer, verifier,
 * scanner and location values. Most of these values come in through setters, and only some can be
 * read back. Values such as circleCode or flexiAttributes can be stored but not retrieved through
 * this interface.
 */
package com.dratevan.vodafone.ekyc.core.service.kyc;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;
import com.dratevan.vodafone.ekyc.core.api.ContactDetails;

import org.json.me.JSONObject;

/**
 * The MNP activation record. Many fields, such as circleCode, latitude, longitude and the CIF form
 * values, have no getter here.
 */
public interface CustomerRecord extends SessionRequestHolder {

    void setEntityId(String entityId);

    String getEntityId();

    void setCircleCode(String circleCode);

    /**
     * New connection details go in as raw JSON but come back from getNewConnectionDetails as a
     * CustomerInfo, so an implementation has to convert between the two forms.
     */
    void setNewConnectionDetails(JSONObject newConnectionDetails);

    String getVerifierCode();

    void setVerifierCode(String verifierCode);

    void setFlexiAttributes(JSONObject flexiAttributes);

    CustomerInfo getNewConnectionDetails();

    void setRetailerEtopNo(String retailerEtopNo);

    String getMobileTransId();

    void setMobileTransId(String mobileTransId);

    void setLatitude(String latitude);

    void setLongitude(String longitude);

    String getVerifierName();

    void setVerifierName(String verifierName);

    String getIsOutstation();

    void setSubscriptionDate(String subscriptionDate);

    /**
     * The outstation details are read back as ContactDetails and set as JSON through setOutstation.
     */
    ContactDetails getOutstation();

    void setScannerId(String scannerId);

    String getAgentCode();

    void setScannerName(String scannerName);

    String getIs2P5();

    void setIsOutstation(String isOutstation);

    String getReteailerOrAgentUid();

    void setPanNumber(String panNumber);

    void setEmail(String email);

    void setTarriffPlan(String tarriffPlan);

    void setVas(String vas);

    void setProfOfSubscriber(String profOfSubscriber);

    void setAgentCode(String agentCode);

    void setSubAdharNo(String subAdharNo);

    void setIs2P5(String is2P5);

    void setReteailerOrAgentUid(String reteailerOrAgentUid);

    /**
     * Reset takes no arguments, and the interface does not say which fields it clears.
     */
    void reset();

    void setOutstation(JSONObject outstation);

    void setRetailerCode(String retailerCode);

    void setVidFlag(String vidFlag);

    void setCaptureFlag(String captureFlag);
}
