package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

/**
 * Verification-step session that carries the KycDetails and BiometricHolder for one mobile number
 * and circle.
 */
public interface VerificationSession extends SessionRequestHolder {

    void setTitle(String value);

    String getMobileNumber();

    void setMobileNumber(String mobileNumber);

    void setRequestData(JSONObject data);

    String getCircleCode();

    void setCircleCode(String value);

    KycDetails getKycDetails();

    void setTransactionId(String transactionId);

    BiometricHolder getBiometricHolder();

    void setEntityId(String entityId);

    void setOrgId(String orgId);
}
