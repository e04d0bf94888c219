package com.dratevan.vodafone.ekyc.core.service.kyc;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;

import org.json.me.JSONObject;

/**
 * The new connection details of an MNP activation. Several fields here, such as dataConsent,
 * isMnpCocp and requestId, have setters only. getSubDetails returns the subscriber profile.
 */
public interface CustomerInfo extends SessionRequestHolder {

    String getMnpCifNo();

    void setMobileNumber(String customerName);

    void setSubDetails(JSONObject jsonObject);

    String getMobileNumber();

    void setMnpCifNo(String address);

    void setSimNumber(String city);

    String getSimNumber();

    void setUpcCode(String pincode);

    CustomerProfile getSubDetails();

    void setRequestId(String documentNumber);

    void setDataConsent(String state);

    void setIsMnpCocp(String country);

    String getUpcCode();

    void setImageData(String mobileNumber);

    String getImageData();

    void setUpcDate(String email);

    String getUpcDate();

    void setUpcValidityDate(String aadharNumber);

    String getUpcValidityDate();

    void setImageFlag(String imageFlag);

    String getImageFlag();

    void setRetailerRefNo(String retailerRefNo);

    String getDataConsent();
}
