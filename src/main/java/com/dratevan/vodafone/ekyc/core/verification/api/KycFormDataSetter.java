/*
 * Declares the fields of the retailer verification form on top of SessionRequestHolder's request
 * handling; KycFormDataImpl stores each value in one JSONObject. Only request id, mobile number,
 * agent code and type can be read back.
 */
package com.dratevan.vodafone.ekyc.core.verification.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface KycFormDataSetter extends SessionRequestHolder {

    void setVerifierCode(String value);

    void setVerifierName(String value);

    String getRequestId();

    void setRequestId(String value);

    void setMobileNumber(String mobileNumber);

    String getMobileNumber();

    void setMetaInfo(JSONObject metaInfo);

    /**
     * Meta info and the subscriber profile request are passed as JSONObjects; the other values are
     * Strings.
     */
    void setSubscriberProfileRequest(JSONObject subscriberProfileRequest);

    void setImage(String encodeImageToString);

    void setImageName(String imageName);

    void setGstType(String gstType);

    void setGstCustType(String gstCustType);

    void setGstRegNo(String gstRegNo);

    void setRetailerCode(String retailerCode);

    void setCircleCode(String circleCode);

    void setType(String type);

    void setCircleId(String circleId);

    void setAgentName(String agentName);

    void setAgentCode(String agentCode);

    String getAgentCode();

    String getType();
}
