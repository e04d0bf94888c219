package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

/**
 * The new-connection details of the post-to-pre form (CustomerDetailsImpl): numbers, consent, the
 * subscriber's KYC details and the plan.
 */
public interface VerificationSession extends SessionRequestHolder {

    void setCifNo(String value);

    String getMobileNumber();

    void setMobileNumber(String mobileNumber);

    String getSimNumber();

    void setSimNumber(String value);

    void setDataConsent(String value);

    void setSubDetails(JSONObject data);

    KycDetails getSubDetails();

    void setOldSimNumber(String value);

    void setReceiptId(String value);

    BiometricHolder getPlanDetails();
}
