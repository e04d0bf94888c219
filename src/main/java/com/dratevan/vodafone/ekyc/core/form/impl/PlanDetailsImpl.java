/*
 * Keeps a plan choice, planId, rechargeAmt and planName, as string entries in one JSONObject. A
 * new instance starts with all three set to empty strings, and setRequest swaps in a caller's
 * object that later setters write into.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.vodafone.ekyc.core.model.api.BiometricHolder;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class PlanDetailsImpl implements BiometricHolder {

    private JSONObject data;


    public PlanDetailsImpl() {
        reset();
    }

    @Override
    public void setRequest(JSONObject request) {
        this.data = request;
    }


    public void reset() {
        // Assigned before clearRequest, whose setters write into data.
        data = new JSONObject();
        clearRequest();
    }

    @Override
    public void clearRequest() {
        setRechargeAmt("");
        setPlanId("");
        setPlanName("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    public void setPlanId(String planId) {
        JsonUtils.putValue(data, "planId", planId);
    }

    public void setRechargeAmt(String rechargeAmt) {
        JsonUtils.putValue(data, "rechargeAmt", rechargeAmt);
    }

    public void setPlanName(String planName) {
        JsonUtils.putValue(data, "planName", planName);
    }
}
