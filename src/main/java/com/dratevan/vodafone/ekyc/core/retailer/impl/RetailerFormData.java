/*
 * Keeps one JSONObject of retailer form fields, written through the AgentSetters methods via
 * JsonUtils.putValue. The constructor creates the object and clears it. setRequest swaps in the
 * caller's object, so later setters write into that object.
 */
package com.dratevan.vodafone.ekyc.core.retailer.impl;

import com.dratevan.vodafone.ekyc.core.service.AgentSetters;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class RetailerFormData implements AgentSetters {

    private JSONObject data;


    public RetailerFormData() {
        initialize();
    }

    /**
     * Each setter writes under the key in its body: setAgentName to retailerImage, setAgentCode to
     * shopImage, and setUid to circleId.
     */
    @Override
    public void setAgentName(String agentName) {
        JsonUtils.putValue(data, "retailerImage", agentName);
    }

    @Override
    public void setAgentCode(String agentCode) {
        JsonUtils.putValue(data, "shopImage", agentCode);
    }

    @Override
    public void setAgentAdharNo(String adharNo) {
        JsonUtils.putValue(data, "retailerName", adharNo);
    }

    @Override
    public void setAgentMobileNo(String mobileNo) {
        JsonUtils.putValue(data, "shopName", mobileNo);
    }

    @Override
    public void setUid(String uid) {
        JsonUtils.putValue(data, "circleId", uid);
    }

    @Override
    public void setRights(String rights) {
        JsonUtils.putValue(data, "retMobileNumber", rights);
    }

    public void initialize() {
        data = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject data) {
        this.data = data;
    }

    /**
     * Resets only retailerImage, shopImage, retailerName and shopName to empty strings; circleId
     * and retMobileNumber keep their values.
     */
    @Override
    public void clearRequest() {
        setAgentName("");
        setAgentCode("");
        setAgentAdharNo("");
        setAgentMobileNo("");
    }


    @Override
    public JSONObject getRequest() {
        return data;
    }
}
