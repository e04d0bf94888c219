package com.dratevan.vodafone.ekyc.core.agent.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * One MNP entry. The store and the EkycApi methods that hold these entries look them up by mobile
 * number.
 */
public interface MnpDetails extends SessionRequestHolder {

    void setDataConsent(String dataconsent);

    String getRequestId();

    void setIsMnpCocp(String ismnpcocp);

    void setMnpCifNo(String mnpCifNo);

    void setMobileNumber(String mobileNumber);

    void setSimNumber(String simNumber);

    void setRequestId(String requestType);

    String getMnpCifNo();

    String getMobileNumber();

    String getSimNumber();

    String getTimestamp();

    String getSubscriberType();

    void setUpcDate(String upcDate);

    String getUpcCode();

    void setAuthImage(String authImage);

    String getAuthImage();

    void setUpcValidityDate(String upcValidityDate);

    void setUpcCode(String upcCode);

    String getUpcDate();

    String getUpcValidityDate();

}
