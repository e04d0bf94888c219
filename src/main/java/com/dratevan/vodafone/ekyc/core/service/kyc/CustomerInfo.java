package com.dratevan.vodafone.ekyc.core.service.kyc;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;

import org.json.me.JSONObject;

/**
 * Several fields here, such as state, country and documentNumber, have setters only.
 * getDocumentInfo returns a CustomerProfile, not the value given to setDocumentNumber.
 */
public interface CustomerInfo extends SessionRequestHolder {

    String getCustomerName();

    void setCustomerName(String customerName);

    void setMetaInfo(JSONObject jsonObject);

    String getAddress();

    void setAddress(String address);

    void setCity(String city);

    String getCity();

    void setPincode(String pincode);

    CustomerProfile getDocumentInfo();

    void setDocumentNumber(String documentNumber);

    void setState(String state);

    void setCountry(String country);

    String getPincode();

    void setMobileNumber(String mobileNumber);

    String getMobileNumber();

    void setEmail(String email);

    String getEmail();

    void setAadharNumber(String aadharNumber);

    String getAadharNumber();
}
