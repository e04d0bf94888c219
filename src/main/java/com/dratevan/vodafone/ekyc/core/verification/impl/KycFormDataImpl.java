/*
 * Keeps the verification form as one JSONObject: each setter writes a fixed key into it through
 * JsonUtils, and each getter reads one back and casts it to String. Construction or reset starts a
 * fresh object and fills every key with an empty String or empty JSONObject. The request therefore
 * holds the full key set until setRequest swaps in another object.
 */
package com.dratevan.vodafone.ekyc.core.verification.impl;

import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;

import org.json.me.JSONObject;

public class KycFormDataImpl implements KycFormDataSetter {

    /**
     * The live request. getRequest returns this object itself, not a copy, so changes made by a
     * holder of that reference show up here.
     */
    private JSONObject kycRequest;

    public KycFormDataImpl() {
        reset();
    }

    /**
     * A new object is created before clearRequest, so the defaults are not written into an object
     * that setRequest handed in earlier.
     */
    public void reset() {
        this.kycRequest = new JSONObject();
        clearRequest();
    }

    /**
     * Adopts the caller's object by reference; later setters and clearRequest write into it, and
     * none of the default keys are added at this point.
     */
    @Override
    public void setRequest(JSONObject request) {
        this.kycRequest = request;
    }

    /**
     * Writes the defaults into the current object in place, so after setRequest it overwrites
     * those keys in the caller's object too.
     */
    @Override
    public void clearRequest() {
        setVerifierCode("");
        setVerifierName("");
        setRequestId("");
        setGstCustType("");
        setImage("");
        setGstType("");
        setGstRegNo("");
        setImageName("");
        setSubscriberProfileRequest(new JSONObject());
        setMetaInfo(new JSONObject());
        setRetailerCode("");
        setAgentCode("");
        setAgentName("");
        setMobileNumber("");
        setCircleCode("");
        setCircleId("");
        setType("");
        setMobileNumber("");
    }

    @Override
    public JSONObject getRequest() {
        return kycRequest;
    }

    @Override
    public void setVerifierCode(String value) {
        JsonUtils.putValue(kycRequest, "verifierCode", value);
    }

    @Override
    public void setVerifierName(String value) {
        JsonUtils.putValue(kycRequest, "verifierName", value);
    }

    @Override
    public void setRequestId(String value) {
        JsonUtils.putValue(kycRequest, "requestId", value);
    }

    /**
     * The cast assumes a String under the key. Every setter here stores Strings under it, but an
     * object given to setRequest may hold something else there, which would throw
     * ClassCastException.
     */
    @Override
    public String getRequestId() {
        return (String) JsonUtils.getValue(kycRequest, "requestId");
    }

    @Override
    public void setMobileNumber(String value) {
        JsonUtils.putValue(kycRequest, "mobileNumber", value);
    }

    @Override
    public String getMobileNumber() {
        return (String) JsonUtils.getValue(kycRequest, "mobileNumber");
    }

    @Override
    public void setImage(String value) {
        JsonUtils.putValue(kycRequest, "image", value);
    }

    @Override
    public void setImageName(String value) {
        JsonUtils.putValue(kycRequest, "imageName", value);
    }

    @Override
    public void setGstType(String gstType) {
        JsonUtils.putValue(kycRequest, "gstType", gstType);
    }

    @Override
    public void setGstCustType(String gstCustType) {
        JsonUtils.putValue(kycRequest, "gstCustType", gstCustType);
    }

    @Override
    public void setGstRegNo(String gstRegNo) {
        JsonUtils.putValue(kycRequest, "gstRegNo", gstRegNo);
    }

    @Override
    public void setMetaInfo(JSONObject metaInfo) {
        JsonUtils.putValue(kycRequest, "metaInfo", metaInfo);
    }

    /**
     * Stored under the key sRVgetSubscriberProfileDataReq, not a key named after the method.
     */
    @Override
    public void setSubscriberProfileRequest(JSONObject subscriberProfileRequest) {
        JsonUtils.putValue(kycRequest, "sRVgetSubscriberProfileDataReq", subscriberProfileRequest);
    }

    @Override
    public void setRetailerCode(String retailerCode) {
        JsonUtils.putValue(kycRequest, "retailerCode", retailerCode);
    }

    @Override
    public void setAgentCode(String agentCode) {
        JsonUtils.putValue(kycRequest, "agentCode", agentCode);
    }

    @Override
    public String getAgentCode() {
        return (String) JsonUtils.getValue(kycRequest, "agentCode");
    }

    @Override
    public void setAgentName(String agentName) {
        JsonUtils.putValue(kycRequest, "agentName", agentName);
    }

    @Override
    public void setCircleCode(String circleCode) {
        JsonUtils.putValue(kycRequest, "circleCode", circleCode);
    }


    @Override
    public void setCircleId(String circleId) {
        JsonUtils.putValue(kycRequest, "circleId", circleId);
    }


    @Override
    public void setType(String type) {
        JsonUtils.putValue(kycRequest, "type", type);
    }

    @Override
    public String getType() {
        return (String) JsonUtils.getValue(kycRequest, "type");
    }
}
